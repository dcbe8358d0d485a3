/*
 * Forwards each failure to the view model's handleGetBetsExceptions, which decides entirely how it
 * is reported.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

internal class GetBetsErrorHandler(
    private val viewModel: BetConstructorBetsViewModel
) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGetBetsExceptions(throwable)
    }
}
