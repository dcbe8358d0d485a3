/*
 * A FlowCollector that sends every emitted value straight to the wrapped suspend lambda.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter2<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
