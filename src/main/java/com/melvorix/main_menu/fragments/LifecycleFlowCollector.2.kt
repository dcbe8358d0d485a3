/*
 * A flow collector that passes every emitted value, in order, to the wrapped suspending action.
 */
package com.melvorix.main_menu.fragments

import kotlinx.coroutines.flow.FlowCollector

class LifecycleFlowCollector<T>(
    val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
