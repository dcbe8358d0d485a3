/*
 * Wraps a suspend action so a flow can collect into it one value at a time.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter3<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
