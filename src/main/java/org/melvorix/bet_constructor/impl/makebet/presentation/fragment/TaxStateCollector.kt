/*
 * Wraps a suspend lambda as a FlowCollector, so each emitted value goes straight to it.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

public class TaxStateCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
