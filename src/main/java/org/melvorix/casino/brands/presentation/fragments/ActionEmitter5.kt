/*
 * A thin FlowCollector whose emit suspends until the given action has handled the value.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter5<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
