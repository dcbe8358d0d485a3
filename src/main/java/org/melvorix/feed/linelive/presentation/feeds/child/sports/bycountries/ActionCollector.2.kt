/*
 * Wraps a suspending lambda as a FlowCollector that passes each emitted value to it, in order.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)

}
