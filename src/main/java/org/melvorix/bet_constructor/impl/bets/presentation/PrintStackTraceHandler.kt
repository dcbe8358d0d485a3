/*
 * Error callback that only writes the throwable's stack trace to standard error.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

internal object PrintStackTraceHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
