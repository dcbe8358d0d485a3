/*
 * Holds a bet result so a later zero-argument callback can pass its bet mode to the fragment's
 * view model.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import org.melvorix.domain.betting.api.models.BetResult

internal class QuickBetSuccessAction(
    private val fragment: BettingMarketsFragment,
    private val betResult: BetResult
) : Function0<Unit> {
    override operator fun invoke() {
        fragment.viewModel.onSuccessQuickBetAction(betResult.betMode)
    }
}
