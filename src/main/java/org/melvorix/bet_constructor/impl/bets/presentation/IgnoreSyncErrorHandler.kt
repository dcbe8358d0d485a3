/*
 * Two-argument error callback with an empty body, so both the throwable and the message are
 * dropped.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

// Errors of the periodic bets sync are deliberately ignored.
internal object IgnoreSyncErrorHandler : Function2<Throwable, String, Unit> {
    override fun invoke(error: Throwable, message: String) {}
}
