/*
 * Turns a suspend lambda into a FlowCollector, awaiting action for every emitted value in turn.
 */
package org.melvorix.provably_fair_dice.game.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveWithLifecycleCollector<T>(private val action: suspend (T) -> Unit) :
        FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)
}
