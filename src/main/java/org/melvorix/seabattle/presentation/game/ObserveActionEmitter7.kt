/*
 * Adapts a suspending lambda to FlowCollector, so each emitted value goes straight to action.
 */
package org.melvorix.seabattle.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionEmitter7<T>(private val action: suspend (value: T) -> Unit) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
