package mappers

import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.melvorix.client1.R
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleFilterModel
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleUiState
import org.melvorix.special_event.impl.eventschedule.presentation.SportFilterUiState
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games.ScheduleEmptyGamesUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.EventScheduleHeaderUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.state.ScheduleScreenState
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resultgamecard.ResultGameCardUiModel

/**
 * The schedule of the chosen day: its games by start time, each time under a header (with the live
 * badge while they are played), played games as results; the event's days span its games.
 */
fun ScheduleScreenState.map(currentLanguage: String, isBettingDisabled: Boolean): ScheduleUiState = when (this) {
    ScheduleScreenState.Loading -> ScheduleUiState.Loading
    ScheduleScreenState.Error -> ScheduleUiState.Error(R.string.special_event_search_error, R.string.try_again_text, 0L)
    is ScheduleScreenState.Content -> {
        val all = games.live + games.line + games.history
        val days = all.map { dayOf(it.startTime * 1000) }
        val sports = all.distinctBy { it.sportId }
        val time = SimpleDateFormat("HH:mm", Locale(currentLanguage))
        val items: List<AdapterItem> = all
            .filter { dayOf(it.startTime * 1000) == selectedDay && (sportId == null || it.sportId == sportId) }
            .sortedBy { it.startTime }
            .groupBy { it.startTime }
            .flatMap { (start, startingGames) ->
                listOf(EventScheduleHeaderUiModel(time.format(Date(start * 1000)), startingGames.any(PopularEvent::live))) +
                    startingGames.map { game -> game.toItem(games.history.contains(game), isBettingDisabled) }
            }
            .ifEmpty { listOf(ScheduleEmptyGamesUiModel) }
        ScheduleUiState.ScheduleFilterWrapper(
            selectedDate = Date(selectedDay),
            startDate = Date(days.minOrNull() ?: selectedDay),
            endDate = Date(days.maxOrNull() ?: selectedDay),
            items = items,
            sportFilterUiState = SportFilterUiState(
                filters = sports.map { FilterUiModel(it.sportId, it.sportName, it.sportId == sportId) },
                selectedPosition = sports.indexOfFirst { it.sportId == sportId }.takeIf { it >= 0 } ?: RecyclerView.NO_POSITION,
            ),
            filterModel = ScheduleFilterModel(sportId),
        )
    }
}

private fun PopularEvent.toItem(played: Boolean, isBettingDisabled: Boolean): AdapterItem = when {
    played -> ResultGameCardUiModel(this)
    isBettingDisabled -> GameCardUiModel(copy(bets = emptyList()))
    else -> GameCardUiModel(this)
}

/** The start (epoch millis) of the day [millis] falls on. */
fun dayOf(millis: Long): Long = Calendar.getInstance().run {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}
