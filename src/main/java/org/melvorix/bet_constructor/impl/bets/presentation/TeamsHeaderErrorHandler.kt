/*
 * Passes any throwable to the bets view model, which turns it into a snackbar carrying the default
 * error text.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

internal class TeamsHeaderErrorHandler(
    private val viewModel: BetConstructorBetsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.emitShowSnackBarWithDefaultErrorMessage(throwable)
    }
}
