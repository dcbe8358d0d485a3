/*
 * FlowCollector that hands each emitted value to the wrapped suspending lambda;
 * observeWithLifecycle8 collects through it.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector8<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)

}
