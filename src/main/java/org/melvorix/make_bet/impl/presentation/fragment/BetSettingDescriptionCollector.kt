/*
 * Hands each emitted value to the stored action, and emission suspends until that action
 * completes.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class BetSettingDescriptionCollector<T>(
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
