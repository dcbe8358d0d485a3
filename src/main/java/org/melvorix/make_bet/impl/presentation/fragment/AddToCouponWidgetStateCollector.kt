/*
 * Forwards every value a flow emits straight to the suspending action given at construction.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class AddToCouponWidgetStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
