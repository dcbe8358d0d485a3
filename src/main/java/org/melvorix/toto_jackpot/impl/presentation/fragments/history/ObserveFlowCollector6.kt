/*
 * Turns a suspend lambda into a FlowCollector, so each value from collect is passed unchanged to
 * the lambda.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector6<T : Any?>(val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
