/*
 * Exposes a suspend lambda as a FlowCollector and hands each emitted value to it directly.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycle6Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
