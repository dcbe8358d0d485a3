/*
 * Wraps the fragment so that calling this object with a PopularClassicScrollEvent passes the event
 * unchanged to handleScrollState.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicScrollEvent

private class PopularScrollStateHandler(
    private val receiver: PopularClassicFragment
) {

    suspend operator fun invoke(event: PopularClassicScrollEvent) {
        receiver.handleScrollState(event)
    }
}
