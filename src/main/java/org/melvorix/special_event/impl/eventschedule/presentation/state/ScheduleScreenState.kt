package org.melvorix.special_event.impl.eventschedule.presentation.state

import org.melvorix.special_event.impl.games.EventGames
import org.melvorix.special_event.impl.statistic.data.TopPlayer

/**
 * The schedule as loaded: the event's games, the chosen day (its start, epoch millis), sport and team,
 * and the event's best forecasters.
 */
sealed interface ScheduleScreenState {

    data object Loading : ScheduleScreenState

    data class Content(
        val games: EventGames,
        val selectedDay: Long,
        val sportId: Long?,
        val teamName: String? = null,
        val topPlayers: List<TopPlayer> = emptyList(),
    ) : ScheduleScreenState

    data object Error : ScheduleScreenState
}
