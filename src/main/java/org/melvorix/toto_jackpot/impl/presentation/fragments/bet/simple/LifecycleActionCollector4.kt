/*
 * Adapts a suspend lambda to FlowCollector by calling action for every emitted value.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector4<T>(
    val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
