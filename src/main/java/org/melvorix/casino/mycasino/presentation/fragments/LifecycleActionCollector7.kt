/*
 * Wraps a suspend lambda as a FlowCollector, passing each emitted value straight to it.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class LifecycleActionCollector7<T>(
    private val action: suspend (value: T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action.invoke(value)
    }
}
