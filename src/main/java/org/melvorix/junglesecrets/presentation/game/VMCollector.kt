/*
 * Turns a suspend lambda into a FlowCollector that hands each emitted value straight to it.
 */
package org.melvorix.junglesecrets.presentation.game

import kotlinx.coroutines.flow.FlowCollector

internal class VMCollector<T : Any>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }

}
