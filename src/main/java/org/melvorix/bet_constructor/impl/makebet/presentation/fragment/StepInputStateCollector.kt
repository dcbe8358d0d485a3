/*
 * A FlowCollector that passes each emitted step-input state value directly to the suspending
 * action supplied at construction.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class StepInputStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
