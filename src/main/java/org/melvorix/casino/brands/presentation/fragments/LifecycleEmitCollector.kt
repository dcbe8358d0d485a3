/*
 * Wraps a suspending lambda as the FlowCollector that observeWithLifecycle collects with.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleEmitCollector<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * Each emission suspends until action returns.
     */
    override suspend fun emit(value: T) = action(value)
}
