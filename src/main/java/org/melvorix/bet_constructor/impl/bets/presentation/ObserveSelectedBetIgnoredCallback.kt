/*
 * Two-argument error callback whose body is empty, discarding both arguments.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

object ObserveSelectedBetIgnoredCallback : (Throwable, String) -> Unit {
    override operator fun invoke(p1: Throwable, p2: String) {}
}
