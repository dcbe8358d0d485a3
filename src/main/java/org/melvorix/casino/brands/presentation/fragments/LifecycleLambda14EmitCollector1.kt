/*
 * Wraps a suspend action as a FlowCollector and calls it for every emitted value, with no
 * buffering or filtering.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

class LifecycleLambda14EmitCollector1<T>(private val action: suspend (Any?) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
