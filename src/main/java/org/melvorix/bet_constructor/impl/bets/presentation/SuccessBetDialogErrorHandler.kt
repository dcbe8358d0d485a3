/*
 * Sends every failure it receives to the bets view model, which shows a snackbar with the default
 * error message.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

internal class SuccessBetDialogErrorHandler(
    private val viewModel: BetConstructorBetsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.emitShowSnackBarWithDefaultErrorMessage(throwable)
    }
}
