/*
 * Turns a suspend lambda into a FlowCollector, so each emitted value reaches it without change.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycle4Collector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
