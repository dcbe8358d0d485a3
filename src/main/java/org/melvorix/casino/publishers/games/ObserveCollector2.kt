/*
 * Adapts a suspend lambda to the FlowCollector interface.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to `action`.
class ObserveCollector2<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * Each emit suspends until action finishes, so values are handled one at a time.
     */
    override suspend fun emit(value: T) = action(value)
}
