/*
 * Error callback that hands each throwable to the bets view model, which reports it through a
 * default-message snackbar.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

internal class TeamSelectedErrorHandler(
    private val viewModel: BetConstructorBetsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.emitShowSnackBarWithDefaultErrorMessage(throwable)
    }
}
