package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players

/** The tap on the row that opens the full rating of the top players. */
fun interface ScheduleExtendedRatingClickListener {
    fun onClick()
}
