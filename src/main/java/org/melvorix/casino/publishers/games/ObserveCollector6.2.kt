/*
 * Wraps a suspend lambda as a FlowCollector that passes each emitted value to action.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCollector6<T>(private val action: suspend (value: T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
