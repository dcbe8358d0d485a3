/*
 * Adapts a suspending callback into a FlowCollector that hands it each emitted value.
 */
package org.melvorix.search.impl.presentation.onexgames

import kotlinx.coroutines.flow.FlowCollector

class ObserveDataActionCollector4<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        this.action.invoke(value)
    }
}
