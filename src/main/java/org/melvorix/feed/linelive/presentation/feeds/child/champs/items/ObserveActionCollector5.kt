/*
 * Makes a suspending lambda usable as a FlowCollector by delegating every emit to action.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action
class ObserveActionCollector5<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values are handled sequentially in the caller's coroutine.
        action(value)
    }
}
