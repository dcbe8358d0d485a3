/*
 * Adapts a suspending lambda into a FlowCollector, so each emitted value reaches action in
 * emission order.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import kotlinx.coroutines.flow.FlowCollector

internal class ViewActionsCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
