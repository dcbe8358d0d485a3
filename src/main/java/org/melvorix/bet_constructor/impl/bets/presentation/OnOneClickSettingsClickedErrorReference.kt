/*
 * Passes any received error on to the model's default snack-bar error message emission.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

class OnOneClickSettingsClickedErrorReference(private val model: BetConstructorBetsViewModel) : (Throwable) -> Unit {
    override operator fun invoke(p0: Throwable) {
        model.emitShowSnackBarWithDefaultErrorMessage(p0)
    }
}
