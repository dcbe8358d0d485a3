/*
 * Turns a suspend lambda into a FlowCollector whose emit simply awaits action for each value.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCollector8<T>(private val action: suspend (value: T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
