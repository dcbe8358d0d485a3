/*
 * Bridges a suspend lambda to the FlowCollector interface by calling the lambda once per emitted
 * value.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector8<T : Any?>(val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
