package org.melvorix.special_event.impl.main.presentation

import org.melvorix.client1.R

/** The tabs of the event's screen. */
enum class SpecialEventTab(val title: Int) {
    SEARCH(R.string.special_event_search),
}
