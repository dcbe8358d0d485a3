/*
 * Forwards any error it receives to the model's default snack-bar error message emission.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

class LaunchSingleEventErrorReference(private val model: BetConstructorBetsViewModel) : (Throwable) -> Unit {
    override operator fun invoke(p0: Throwable) {
        model.emitShowSnackBarWithDefaultErrorMessage(p0)
    }
}
