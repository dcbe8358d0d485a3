/*
 * Lets a suspend lambda act as a FlowCollector: each emitted value goes directly to the lambda
 * through emit.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector7<T : Any?>(val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
