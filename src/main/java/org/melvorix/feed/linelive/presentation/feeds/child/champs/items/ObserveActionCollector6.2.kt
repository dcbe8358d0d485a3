/*
 * Wraps a suspend lambda as a FlowCollector, handing each emitted value straight to action.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveActionCollector6<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action(value)
    }
}
