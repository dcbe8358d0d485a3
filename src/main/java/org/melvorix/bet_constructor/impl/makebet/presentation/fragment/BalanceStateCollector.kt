/*
 * Hands every value emitted to it straight to the supplied suspending action, giving balance-state
 * collection its own FlowCollector type.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BalanceStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
