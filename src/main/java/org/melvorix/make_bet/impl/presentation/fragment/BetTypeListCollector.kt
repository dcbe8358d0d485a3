/*
 * Adapts a suspend lambda to FlowCollector, passing each emitted value, null included, straight to
 * action.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetTypeListCollector(
    private val action: suspend (any: Any?) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        action(value)
    }
}
