/*
 * The event screen's tabs; declaration order gives each tab's position, and each tab holds its
 * title's string resource.
 */
package org.melvorix.special_event.impl.main.presentation

import org.melvorix.client1.R

/** The tabs of the event's screen. */
enum class SpecialEventTab(val title: Int) {
    MY_GAMES(R.string.special_event_my_games),
    SCHEDULE(R.string.special_event_schedule),
    STATISTIC(R.string.special_event_statistic),
    SEARCH(R.string.special_event_search),
}
