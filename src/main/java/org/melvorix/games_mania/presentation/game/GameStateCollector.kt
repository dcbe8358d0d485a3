/*
 * Wraps a suspend lambda as a FlowCollector, so each emitted value waits for that lambda in order.
 */
package org.melvorix.games_mania.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class GameStateCollector<T>(
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector(value)
    }
}
