/*
 * Adapts a suspend lambda to FlowCollector so that collect forwards values to it.
 */
package org.melvorix.games_list.features.games.list

import kotlinx.coroutines.flow.FlowCollector

// Passes every emitted value on to the action.
class ActionCollector4<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
