/*
 * Suspending error callback that only prints the error's stack trace and returns nothing.
 */
package org.melvorix.special_event.impl.my_games.presentation

internal object ObserveConnectionErrorLogger : suspend (Throwable) -> Unit {
    override suspend fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
