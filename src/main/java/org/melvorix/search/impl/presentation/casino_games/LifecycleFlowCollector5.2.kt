/*
 * Wraps a suspend receiver lambda as a FlowCollector; each emitted value becomes the lambda's
 * receiver.
 */
package org.melvorix.search.impl.presentation.casino_games

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleFlowCollector5<T>(private val action: suspend T.() -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
