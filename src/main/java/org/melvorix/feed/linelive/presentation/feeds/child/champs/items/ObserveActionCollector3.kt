/*
 * Lets a plain suspending lambda serve as the FlowCollector passed to collect.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import kotlinx.coroutines.flow.FlowCollector

// Forwards every emitted value to the suspending action
class ObserveActionCollector3<T>(val action: suspend (T) -> Unit) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // An exception from action propagates out of collect.
        action(value)
    }
}
