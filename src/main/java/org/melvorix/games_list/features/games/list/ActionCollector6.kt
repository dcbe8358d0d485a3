/*
 * Lets a suspend lambda act as a FlowCollector, so every emitted value reaches it.
 */
package org.melvorix.games_list.features.games.list

import kotlinx.coroutines.flow.FlowCollector

// Passes every emitted value on to the action.
class ActionCollector6<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
