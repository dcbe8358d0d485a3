/*
 * A flow collector that hands every value straight to the wrapped suspending action, in emission
 * order.
 */
package com.melvorix.main_menu.fragments

import kotlinx.coroutines.flow.FlowCollector

class ActionEmitter7<T> constructor(val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
