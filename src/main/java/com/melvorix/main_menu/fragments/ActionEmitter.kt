/*
 * A flow collector that forwards each value to action and suspends until the action returns.
 */
package com.melvorix.main_menu.fragments

import kotlinx.coroutines.flow.FlowCollector

class ActionEmitter<T> constructor(val action: suspend (T) -> Unit) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
