/*
 * Error callback taking a throwable and string that does nothing.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

object ObserveOneClickStateIgnoredCallback : (Throwable, String) -> Unit {
    override operator fun invoke(p1: Throwable, p2: String) {}
}
