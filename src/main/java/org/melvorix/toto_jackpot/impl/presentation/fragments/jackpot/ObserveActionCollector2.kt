/*
 * Flow collector that hands every emitted value, in order, to its wrapped suspend function.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector2<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
