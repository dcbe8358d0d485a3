/*
 * FlowCollector that passes each emitted value to the wrapped suspending lambda;
 * observeWithLifecycle7 collects through it.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import kotlinx.coroutines.flow.FlowCollector

class ActionCollector7<T>(
    private val action: suspend (T) -> Unit
) : FlowCollector<T> {

    override suspend fun emit(value: T) = action(value)

}
