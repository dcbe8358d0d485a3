/*
 * Flow collector that passes each emitted value straight to the suspending action.
 */
package org.melvorix.search.impl.presentation.casino_games

import kotlinx.coroutines.flow.FlowCollector

class LifecycleFlowCollector5<T>(private val action: suspend (T) -> kotlin.Unit) : FlowCollector<T> {
   override suspend fun emit(value: T) = action(value)
}
