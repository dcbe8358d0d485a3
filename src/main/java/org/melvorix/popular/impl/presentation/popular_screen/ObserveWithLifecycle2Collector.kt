/*
 * Adapts a suspend lambda into a FlowCollector and hands each emitted value to it unchanged.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycle2Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
