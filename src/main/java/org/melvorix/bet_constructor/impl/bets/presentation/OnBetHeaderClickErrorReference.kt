/*
 * Hands any received error to the model so it emits the default snack-bar error message.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

class OnBetHeaderClickErrorReference(private val model: BetConstructorBetsViewModel) : (Throwable) -> Unit {
    override operator fun invoke(p0: Throwable) {
        model.emitShowSnackBarWithDefaultErrorMessage(p0)
    }
}
