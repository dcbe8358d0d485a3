/*
 * A FlowCollector that hands each value to the wrapped suspend action and waits for the action to
 * finish.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector4<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
