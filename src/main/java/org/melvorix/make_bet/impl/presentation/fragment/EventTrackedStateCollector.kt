/*
 * Adapts a suspend lambda to FlowCollector, handing each emitted value, null included, unchanged
 * to action.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class EventTrackedStateCollector(
    private val action: suspend (any: Any?) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        action(value)
    }
}
