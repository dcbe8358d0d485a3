/*
 * A suspend function object that hands each PopularScrollEvent to
 * PopularFragment.handleScrollState, and its type fits the action parameter of the
 * observeWithLifecycle helpers.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import org.melvorix.popular.impl.presentation.popular_screen.models.events.PopularScrollEvent

internal class ScrollStateObserver(private val receiver: PopularFragment) : suspend (PopularScrollEvent) -> Unit {
    override suspend fun invoke(p1: PopularScrollEvent) {
        return receiver.handleScrollState(p1)
    }
}
