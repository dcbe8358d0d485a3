/*
 * A FlowCollector that forwards every emitted value to the suspend action it holds.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector3<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
