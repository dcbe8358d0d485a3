/*
 * Error handler that drops both the Throwable and the message and returns Unit.
 */
package org.melvorix.special_event.impl.statistic.presentation

public class GamesHistoryNoOpHandler : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) = Unit
}
