/*
 * Turns a suspending action into a FlowCollector that invokes it with each emitted value in turn.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefault2Collector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
