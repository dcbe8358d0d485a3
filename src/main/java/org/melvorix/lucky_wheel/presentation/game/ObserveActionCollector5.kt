/*
 * Forwards every value a flow emits to the wrapped suspending action.
 */
package org.melvorix.lucky_wheel.presentation.game

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector5<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
