/*
 * Adapts the fragment's onViewAction into a suspend function value, forwarding each view-model
 * action unchanged.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

internal class ViewActionHandler(
    private val fragment: BettingMarketsFragment
) : suspend (BettingMarketsViewModel.Action) -> Unit {
    override suspend operator fun invoke(action: BettingMarketsViewModel.Action) {
        fragment.onViewAction(action)
    }
}
