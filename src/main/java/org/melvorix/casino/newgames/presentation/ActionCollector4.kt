/*
 * Adapts a suspending lambda into a FlowCollector that runs it for each value.
 */
package org.melvorix.casino.newgames.presentation

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector4<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
