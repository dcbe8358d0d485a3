package org.melvorix.special_event.impl.eventschedule.presentation.state

import org.melvorix.special_event.impl.games.EventGames

/** The schedule as loaded: the event's games, the chosen day (its start, epoch millis) and sport. */
sealed interface ScheduleScreenState {

    data object Loading : ScheduleScreenState

    data class Content(val games: EventGames, val selectedDay: Long, val sportId: Long?) : ScheduleScreenState

    data object Error : ScheduleScreenState
}
