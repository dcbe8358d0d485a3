/*
 * A FlowCollector adapter that awaits the suspend action for each value before accepting the next.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleEmitter2<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }

}
