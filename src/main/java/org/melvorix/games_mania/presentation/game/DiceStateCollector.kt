/*
 * Turns a suspend lambda into a FlowCollector; emit waits for that lambda to finish for each
 * value.
 */
package org.melvorix.games_mania.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class DiceStateCollector<T>(
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector(value)
    }
}
