/*
 * Wraps a suspend lambda as a FlowCollector and passes every emitted value straight to it.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycle3Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
