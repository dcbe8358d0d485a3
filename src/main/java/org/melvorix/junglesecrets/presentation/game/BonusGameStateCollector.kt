/*
 * Adapts a suspend lambda to FlowCollector: each emitted value goes to action, and emission waits
 * until it returns.
 */
package org.melvorix.junglesecrets.presentation.game

import kotlinx.coroutines.flow.FlowCollector

/**
 * Коллектор, передающий каждый полученный элемент в action.
 */
internal class BonusGameStateCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
