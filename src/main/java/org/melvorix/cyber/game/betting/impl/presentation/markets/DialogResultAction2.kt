/*
 * Zero-argument callback that reports a clear-bets dialog result to the view model.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

internal class DialogResultAction2(
    private val viewModel: BettingMarketsViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onClearBetsDialog()
    }
}
