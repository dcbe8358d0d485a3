/*
 * Lets a suspending lambda act as a FlowCollector by calling it once per emitted value.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycleDefault3Collector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
