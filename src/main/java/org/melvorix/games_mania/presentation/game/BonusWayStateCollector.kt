/*
 * Adapts a suspend lambda to FlowCollector and passes every emitted value straight to it, in
 * order.
 */
package org.melvorix.games_mania.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class BonusWayStateCollector<T>(
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector(value)
    }
}
