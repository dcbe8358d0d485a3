/*
 * A FlowCollector that hands each emitted value to the wrapped suspend action and suspends until
 * the action returns.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector1<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
