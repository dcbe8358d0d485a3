/*
 * Wraps the fragment so that calling this object with a PopularClassicMinAgeAlertEvent passes the
 * event unchanged to handleMinAgeAlertState.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events.PopularClassicMinAgeAlertEvent

private class PopularMinAgeAlertHandler(
    private val receiver: PopularClassicFragment
) {

    suspend operator fun invoke(event: PopularClassicMinAgeAlertEvent) {
        receiver.handleMinAgeAlertState(event)
    }
}
