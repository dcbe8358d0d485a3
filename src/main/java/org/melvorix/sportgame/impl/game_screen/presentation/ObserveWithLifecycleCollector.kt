/*
 * Adapts a suspending lambda to a FlowCollector by running it once for each emitted value.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
