/*
 * Wraps a suspending lambda as a FlowCollector, so emit hands each value to the lambda and waits
 * until it finishes.
 */
package org.melvorix.bethistory.history_info.presentation

import kotlinx.coroutines.flow.FlowCollector

class NavigationLoadingStateEmitter<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
