/*
 * Wraps a suspending action as a FlowCollector and calls it for every value the flow emits.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefault1Collector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
