/*
 * Adapts a suspending lambda into a FlowCollector so collect can take it.
 */
package org.melvorix.referral.impl.presentation.filter

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
