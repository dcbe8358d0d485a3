/*
 * Hands every emitted value to the wrapped suspend function and waits for it to finish.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveActionCollector5<T>(private val function: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        function(value)
    }
}
