/*
 * A FlowCollector that runs the suspend action on every emitted value, in emission order.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleEmitter1<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }

}
