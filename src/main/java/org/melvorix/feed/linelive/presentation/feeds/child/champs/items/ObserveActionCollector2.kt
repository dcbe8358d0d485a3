/*
 * Turns a suspending lambda into a FlowCollector that calls action once per emitted value.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action
class ObserveActionCollector2<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Upstream emission waits until action returns.
        action(value)
    }
}
