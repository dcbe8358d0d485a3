/*
 * Error callback that shows, through the model's error handler, the throwable captured at
 * construction rather than the one it receives.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

class EmitDefaultErrorSnackBarCallback(private val model: BetConstructorBetsViewModel, private val throwable: Throwable) : (Throwable) -> Unit {
    override operator fun invoke(it: Throwable) {
        model.errorHandler.showError(throwable, EmitDefaultErrorIgnoredCallback)
    }
}
