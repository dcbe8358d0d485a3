/*
 * Wraps a suspending lambda as the FlowCollector used by observeWithLifecycleDefault1.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleDefaultEmitCollector1<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * Each emission suspends until action returns.
     */
    override suspend fun emit(value: T) = action(value)
}
