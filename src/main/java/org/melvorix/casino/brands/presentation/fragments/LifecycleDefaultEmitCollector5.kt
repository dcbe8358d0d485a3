/*
 * Wraps a suspending lambda as a FlowCollector that hands every value to action.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleDefaultEmitCollector5<T>(
    val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    /**
     * Each emission suspends until action returns.
     */
    override suspend fun emit(value: T) = action(value)
}
