/*
 * Passes each value it receives, in emission order, to the wrapped suspend function.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector4<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
