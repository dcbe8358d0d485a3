/*
 * Lets a suspend lambda act as the collector, calling action once per emitted value.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCollector7<T>(private val action: suspend (value: T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
