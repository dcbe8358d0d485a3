/*
 * Adapts a plain suspend lambda to FlowCollector so that collect hands every emitted value
 * straight to it.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector5<T : Any?>(val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
