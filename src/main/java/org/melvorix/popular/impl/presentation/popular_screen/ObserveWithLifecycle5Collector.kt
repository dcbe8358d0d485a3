/*
 * Makes a suspend lambda act as a FlowCollector and forwards every emitted value to it as is.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycle5Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
