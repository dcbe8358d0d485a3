/*
 * Error callback taking a throwable and a string that ignores both.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

object OnBetSelectedIgnoredCallback : (Throwable, String) -> Unit {
    override operator fun invoke(p1: Throwable, p2: String) {}
}
