/*
 * Wraps a suspending lambda as a FlowCollector that hands each emitted value to it.
 */
package org.melvorix.verification.security_service.impl.presentation

import kotlinx.coroutines.flow.FlowCollector

class ObserveFlowCollector5<T : Any?>(
    private val action: suspend (T) -> Unit
) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
