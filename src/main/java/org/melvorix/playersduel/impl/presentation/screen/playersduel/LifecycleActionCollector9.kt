/*
 * Flow collector that hands each emitted value to the wrapped suspend action, unchanged.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlinx.coroutines.flow.FlowCollector

class LifecycleActionCollector9<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T): Unit = action(value)
}
