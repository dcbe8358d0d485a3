/*
 * Routes any error it receives to the model's make-bet exception handling.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

class MakeBetExceptionReference(private val model: BetConstructorBetsViewModel) : (Throwable) -> Unit {
    override operator fun invoke(p0: Throwable) {
        model.handleMakeBetException(p0)
    }
}
