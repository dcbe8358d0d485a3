/*
 * A FlowCollector that delivers each emitted possible-win value directly to the suspending action
 * given at construction.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class PossibleWinStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
