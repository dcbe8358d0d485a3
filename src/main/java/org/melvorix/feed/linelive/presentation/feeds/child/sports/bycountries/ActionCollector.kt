/*
 * Wraps a suspend lambda as a FlowCollector that runs it on each emitted value.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import kotlinx.coroutines.flow.FlowCollector

internal class ActionCollector<T>(private val action: suspend (T) -> Unit) : FlowCollector<T> {
    override suspend fun emit(value: T) = action(value)
}
