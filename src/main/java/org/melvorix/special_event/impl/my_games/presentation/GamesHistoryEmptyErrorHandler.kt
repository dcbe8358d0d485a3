/*
 * Error callback that drops the error and message with no effect.
 */
package org.melvorix.special_event.impl.my_games.presentation

internal object GamesHistoryEmptyErrorHandler : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) = Unit
}
