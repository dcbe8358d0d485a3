/*
 * Passes each value emitted into this collector straight to the wrapped suspend function, in
 * order.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector1<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
