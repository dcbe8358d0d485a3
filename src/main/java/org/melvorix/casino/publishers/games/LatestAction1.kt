/*
 * Checks cancellation once, before starting; a cancellation that arrives while action is running
 * is not caught by this check.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

// Runs the action only while the launching scope is still active.
internal suspend fun <T> CoroutineScope.latestAction1(value: T, action: suspend (value: T) -> Unit) {
    if (isActive) action(value)
}
