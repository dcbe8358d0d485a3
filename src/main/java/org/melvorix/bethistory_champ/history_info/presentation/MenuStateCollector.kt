/*
 * Wraps a suspend lambda as a FlowCollector, running it once for each emitted value.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import kotlinx.coroutines.flow.FlowCollector

class MenuStateCollector<T>(
    private val action: suspend (value: T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
