/*
 * A FlowCollector that forwards each emitted navigation value directly to the suspending action
 * supplied when it is created.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class NavigationActionCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
