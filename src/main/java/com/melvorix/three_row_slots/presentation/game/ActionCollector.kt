/*
 * Adapts a suspending lambda to FlowCollector, so every emitted value goes straight to action.
 */
package com.melvorix.three_row_slots.presentation.game

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
