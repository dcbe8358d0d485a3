/*
 * Bridges a suspend lambda to the FlowCollector interface that collect expects.
 */
package org.melvorix.games_list.features.games.list

import kotlinx.coroutines.flow.FlowCollector

// Passes every emitted value on to the action.
class ActionCollector5<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
