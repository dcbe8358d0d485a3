/*
 * Adapts a suspending lambda to FlowCollector, so each emitted value goes straight to the action,
 * in order.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import kotlinx.coroutines.flow.FlowCollector

class ObserveWithLifecycle6Emitter<T>(
    private val action: suspend (value: T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
