/*
 * Maps the event schedule state into the list the screen draws, plus its date range and sport
 * filter. Content games are narrowed to the selected day, sport and team, then grouped by start
 * time. The list is topped with the teams strip, the tournament grid and the top forecasters.
 * dayOf compares days in device-local calendar days, and toStatisticItem turns a game's paired
 * numbers into percentage bars.
 */
package mappers

import androidx.recyclerview.widget.RecyclerView
import gamecard.GameCardUiModel
import gamestatistic.GameGeneralStatisticUiModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.melvorix.client1.R
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleFilterModel
import org.melvorix.special_event.impl.eventschedule.presentation.ScheduleUiState
import org.melvorix.special_event.impl.eventschedule.presentation.SportFilterUiState
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.EventScheduleStatisticItemUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic.EventScheduleStatisticItemUiModel.StatisticField
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button.ScheduleAllGamesButtonUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.extended_rating_top_players.ScheduleExtendedRatingUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid.ScheduleTournamentGridUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter.ScheduleTeamFilterUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team.ScheduleTeamUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic.ScheduleTopPlayerStatisticUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.empty_games.ScheduleEmptyGamesUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.header.EventScheduleHeaderUiModel
import org.melvorix.special_event.impl.eventschedule.presentation.state.ScheduleScreenState
import org.melvorix.special_event.impl.games.GameStatistic
import org.melvorix.special_event.impl.statistic.data.TopPlayer
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resultgamecard.ResultGameCardUiModel
import scheduleadapter.ScheduleTeamsUiModel
import scheduleadapter.ScheduleTopPlayersUiModel

/**
 * The schedule of the chosen day: its games by start time, each time under a header (with the live
 * badge while they are played), played games as results with their statistic; the event's days span
 * its games. Above them the teams strip, the tournament grid and the three best forecasters; below
 * them "all games" while a sport or a team narrows the day.
 */
fun ScheduleScreenState.map(currentLanguage: String, isBettingDisabled: Boolean): ScheduleUiState = when (this) {
    ScheduleScreenState.Loading -> ScheduleUiState.Loading
    ScheduleScreenState.Error -> ScheduleUiState.Error(R.string.special_event_search_error, R.string.try_again_text, 0L)
    is ScheduleScreenState.Content -> {
        // Live, then upcoming, then played: since sortedBy is stable, this order is kept among
        // games that share a start time.
        val all = games.live + games.line + games.history
        // startTime is in seconds, so it is multiplied by 1000 before being reduced to its local
        // day start; the smallest and largest of these days bound the calendar.
        val days = all.map { dayOf(it.startTime * 1000) }
        val sports = all.distinctBy { it.sportId }
        // 24-hour hours and minutes in the app language's locale, so a local start at 18:30 shows
        // as 18:30.
        val time = SimpleDateFormat("HH:mm", Locale(currentLanguage))
        // Keeps games on selectedDay (which matches only if it is itself a day start), of sportId
        // when one is set, and where either team equals teamName when that is set. Games starting
        // in the same second share one header that is live if any of them is. A played game is
        // followed by its statistic row when statistics exist for its id; the empty-games item
        // replaces an empty day.
        val items: List<AdapterItem> = all
            .filter { dayOf(it.startTime * 1000) == selectedDay && (sportId == null || it.sportId == sportId) }
            .filter { teamName == null || it.team1 == teamName || it.team2 == teamName }
            .sortedBy { it.startTime }
            .groupBy { it.startTime }
            .flatMap { (start, startingGames) ->
                listOf(EventScheduleHeaderUiModel(time.format(Date(start * 1000)), startingGames.any(PopularEvent::live))) +
                    startingGames.flatMap { game ->
                        listOfNotNull(
                            game.toItem(games.history.contains(game), isBettingDisabled),
                            games.statistics[game.id]?.takeIf { games.history.contains(game) }?.let { GameGeneralStatisticUiModel(game.id, it.map(GameStatistic::toStatisticItem)) },
                        )
                    }
            }
            .ifEmpty { listOf(ScheduleEmptyGamesUiModel) }
        // With no games at all, the range collapses to selectedDay. The teams strip lists every
        // team of all days, distinct and sorted. The all-games button appears only while a sport
        // or team filter is set. The selected chip is NO_POSITION when no sport is chosen or the
        // chosen sport has no games.
        ScheduleUiState.ScheduleFilterWrapper(
            selectedDate = Date(selectedDay),
            startDate = Date(days.minOrNull() ?: selectedDay),
            endDate = Date(days.maxOrNull() ?: selectedDay),
            items = header(all.flatMap { listOf(it.team1, it.team2) }.distinct().sorted(), topPlayers) + items +
                listOfNotNull(ScheduleAllGamesButtonUiModel.takeIf { sportId != null || teamName != null }),
            sportFilterUiState = SportFilterUiState(
                filters = sports.map { FilterUiModel(it.sportId, it.sportName, it.sportId == sportId) },
                selectedPosition = sports.indexOfFirst { it.sportId == sportId }.takeIf { it >= 0 } ?: RecyclerView.NO_POSITION,
            ),
            filterModel = ScheduleFilterModel(sportId),
        )
    }
}

/**
 * Builds the block above the games: the teams strip starts with the filter item and numbers teams
 * from 1, then comes the grid; the top-three block and the extended rating appear only when there
 * are players.
 */
private fun header(teams: List<String>, players: List<TopPlayer>): List<AdapterItem> = listOfNotNull(
    ScheduleTeamsUiModel(listOf<AdapterItem>(ScheduleTeamFilterUiModel) + teams.mapIndexed { index, team ->
        ScheduleTeamUiModel(team, index + 1, ScheduleTeamUiModel.ChangeField.TeamName(team), ScheduleTeamUiModel.ChangeField.TeamIcon(""))
    }),
    ScheduleTournamentGridUiModel,
    ScheduleTopPlayersUiModel(players.take(3).map {
        ScheduleTopPlayerStatisticUiModel(ScheduleTopPlayerStatisticUiModel.UiModelField.ShortTitle(it.name), ScheduleTopPlayerStatisticUiModel.UiModelField.Total(it.points.toString()))
    }).takeIf { players.isNotEmpty() },
    ScheduleExtendedRatingUiModel.takeIf { players.isNotEmpty() },
)

/** Both teams' values, each bar the team's share of their sum. */
internal fun GameStatistic.toStatisticItem(): EventScheduleStatisticItemUiModel {
    // Integer division can leave the bars short of 100: 1 against 2 gives 33 and 66, and 0 against
    // 0 gives 0 and 0 instead of dividing by zero.
    val sum = team1 + team2
    return EventScheduleStatisticItemUiModel(
        StatisticField.Title(title),
        StatisticField.LeftScore(team1.toString()),
        StatisticField.RightScore(team2.toString()),
        StatisticField.LeftIndicator(if (sum == 0) 0 else team1 * 100 / sum),
        StatisticField.RightIndicator(if (sum == 0) 0 else team2 * 100 / sum),
    )
}

/**
 * A played game is always a result card, even with betting off; otherwise, disabled betting strips
 * the card's bets.
 */
private fun PopularEvent.toItem(played: Boolean, isBettingDisabled: Boolean): AdapterItem = when {
    played -> ResultGameCardUiModel(this)
    isBettingDisabled -> GameCardUiModel(copy(bets = emptyList()))
    else -> GameCardUiModel(this)
}

/** The start (epoch millis) of the day [millis] falls on. */
fun dayOf(millis: Long): Long = Calendar.getInstance().run {
    // Uses the device's default time zone, so 23:30 local on the 5th maps to local midnight of the
    // 5th, and another zone may pick a different day.
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    timeInMillis
}
