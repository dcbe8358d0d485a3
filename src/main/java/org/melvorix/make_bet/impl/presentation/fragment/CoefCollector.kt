/*
 * Turns a suspend lambda into a FlowCollector that passes each value, null included, to action.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class CoefCollector(
    private val action: suspend (any: Any?) -> Unit
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        action(value)
    }
}
