/*
 * Adapts a suspend lambda into a FlowCollector, handing every emitted value to it unchanged.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

public class WaitDialogStateCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
