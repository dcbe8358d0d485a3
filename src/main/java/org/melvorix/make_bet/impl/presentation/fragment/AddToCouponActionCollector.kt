/*
 * Adapts a suspending lambda into a FlowCollector and forwards each emitted value to it unchanged.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class AddToCouponActionCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
