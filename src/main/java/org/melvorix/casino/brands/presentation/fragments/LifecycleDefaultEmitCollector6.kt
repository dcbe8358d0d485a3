/*
 * Adapts a suspend action into a FlowCollector of any element type and calls it once for every
 * emitted value.
 */
package org.melvorix.casino.brands.presentation.fragments

import kotlinx.coroutines.flow.FlowCollector

class LifecycleDefaultEmitCollector6<T>(private val action: suspend (Any?) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
