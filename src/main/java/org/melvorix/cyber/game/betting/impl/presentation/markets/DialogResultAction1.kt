/*
 * Zero-argument callback that confirms the bets dialog, passing true to the view model.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

internal class DialogResultAction1(
    private val viewModel: BettingMarketsViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onConfirmBetsDialog(true)
    }
}
