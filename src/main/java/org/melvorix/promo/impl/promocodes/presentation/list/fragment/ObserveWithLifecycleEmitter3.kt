/*
 * A FlowCollector that forwards each emitted value to the suspend action without filtering or
 * transforming it.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleEmitter3<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }

}
