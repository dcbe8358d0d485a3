/*
 * A FlowCollector that passes each emitted value directly to the wrapped suspend action.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector2<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
