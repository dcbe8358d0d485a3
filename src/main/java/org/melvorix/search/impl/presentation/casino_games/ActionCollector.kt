/*
 * Forwards each value emitted to this FlowCollector into the given suspend lambda, with the value
 * as receiver.
 */
package org.melvorix.search.impl.presentation.casino_games

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T>(private val action: suspend T.() -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
