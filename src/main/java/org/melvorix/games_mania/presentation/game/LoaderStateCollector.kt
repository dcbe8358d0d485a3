/*
 * Adapts a suspend lambda to FlowCollector; emit forwards each value and suspends until the lambda
 * returns.
 */
package org.melvorix.games_mania.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class LoaderStateCollector<T>(
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector(value)
    }
}
