/*
 * Lets a plain suspend lambda serve as the collector handed to collect.
 */
package org.melvorix.casino.publishers.games

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCollectorLambda1<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
