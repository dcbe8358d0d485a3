/*
 * Turns a suspend lambda into a FlowCollector that calls it for each emitted value.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter1<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
