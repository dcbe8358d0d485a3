/*
 * Forwards each session-timer string to the fragment's handleSessionTimerState and suspends until
 * that handler returns.
 */
package org.melvorix.popular.impl.presentation.popular_screen

internal class SessionTimerStateObserver(private val receiver: PopularFragment) : suspend (String) -> Unit {
    override suspend fun invoke(p1: String) {
        return receiver.handleSessionTimerState(p1)
    }
}
