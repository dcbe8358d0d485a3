/*
 * Adapts a suspending lambda into a FlowCollector, handing every emitted value straight to it.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import kotlinx.coroutines.flow.FlowCollector

internal class ActionEmitter7<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        action(value)
    }
}
