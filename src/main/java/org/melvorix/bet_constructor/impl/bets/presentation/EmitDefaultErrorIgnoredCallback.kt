/*
 * Passed to showError in EmitDefaultErrorSnackBarCallback; discards both its arguments.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

object EmitDefaultErrorIgnoredCallback : (Throwable, String) -> Unit {
    override operator fun invoke(p1: Throwable, p2: String) {}
}
