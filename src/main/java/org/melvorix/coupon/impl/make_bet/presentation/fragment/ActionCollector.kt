/*
 * Turns a suspending lambda into a FlowCollector, where each emit waits for the action to finish
 * before the next value.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector<T>(
    private val action: suspend (value: T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
