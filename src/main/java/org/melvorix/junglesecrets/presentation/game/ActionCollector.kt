/*
 * Turns a suspend action into a FlowCollector that calls it once per emitted value, in order.
 */
package org.melvorix.junglesecrets.presentation.game

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T : Any>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
