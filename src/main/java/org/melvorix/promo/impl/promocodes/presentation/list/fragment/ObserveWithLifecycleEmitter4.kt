/*
 * A FlowCollector adapter. Because action is awaited inside emit, a slow action holds back the
 * upstream flow.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleEmitter4<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }

}
