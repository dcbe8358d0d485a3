/*
 * A flow collector that forwards each emitted value to the stored suspending action, unchanged.
 */
package com.melvorix.main_menu.fragments

import kotlinx.coroutines.flow.FlowCollector

class ActionEmitter8<T> constructor(val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
