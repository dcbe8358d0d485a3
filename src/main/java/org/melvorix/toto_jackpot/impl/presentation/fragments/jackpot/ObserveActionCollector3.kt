/*
 * Passes each emitted value directly to the stored suspend function, suspending until it finishes.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector3<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
