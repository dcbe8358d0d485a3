/*
 * Lets a suspend lambda serve as a FlowCollector by forwarding each emit call to it.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter4<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
