/*
 * A FlowCollector that passes each emitted error-state value unchanged to the suspending action
 * given at construction.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
