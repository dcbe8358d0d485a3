/*
 * Lets a suspending lambda act as a FlowCollector by calling it once for each emitted value.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetTypeStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
