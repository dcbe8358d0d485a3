/*
 * Adapts a suspend lambda to the FlowCollector interface.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to `action`.
class ObserveCollector5<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * The flow waits for action to return before it emits the next value.
     */
    override suspend fun emit(value: T) = action(value)
}
