/*
 * Wraps a suspending lambda as a FlowCollector; each emitted value goes straight to action.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action
class ObserveActionCollector4<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // No buffering here, so a slow action slows the producer.
        action(value)
    }
}
