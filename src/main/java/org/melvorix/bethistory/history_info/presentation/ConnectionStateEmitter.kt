/*
 * Feeds each value collected by observeConnectionStateWithLifecycle into the suspending action,
 * waiting for it to finish before the next value.
 */
package org.melvorix.bethistory.history_info.presentation

import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateEmitter<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
