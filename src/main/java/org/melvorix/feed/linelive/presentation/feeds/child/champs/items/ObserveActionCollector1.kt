/*
 * Adapts a suspending lambda into a FlowCollector so collect hands each value to action.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action
class ObserveActionCollector1<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Values arrive one at a time, in emission order.
        action(value)
    }
}
