/*
 * Turns a suspend action into a FlowCollector, so each emitted value, null included, goes straight
 * to that action.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleEmitter5(
    private val action: suspend (Any?) -> Unit,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        action(value)
    }
}
