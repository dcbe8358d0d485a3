/*
 * Wraps a suspend lambda as a FlowCollector, forwarding every emitted value, null included,
 * unchanged to action.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetTypeStateCollector(
    private val action: suspend (any: Any?) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        action(value)
    }
}
