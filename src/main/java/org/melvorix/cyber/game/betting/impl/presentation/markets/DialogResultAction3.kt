/*
 * Zero-argument callback that reports a cancel-bets dialog result to the view model.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

internal class DialogResultAction3(
    private val viewModel: BettingMarketsViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.onCancelBetsDialog()
    }
}
