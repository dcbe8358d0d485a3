/*
 * Builds the last-games screen state from two sources: the sport game, which gives the team names
 * and sport id, and its completed matches, sorted newest first. Each team's record is computed
 * from those matches and placed ahead of one schedule row per match. Clicks go through the router:
 * a game row opens its game page, and a team button opens that team's squad using the sport id
 * kept in Content.
 */
package org.melvorix.statistic.lastgames.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.DateUtils
import il3.CompletedMatch
import jl3.CompletedMatchesRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import nr3.LastGamesInfoItem
import nr3.LastGamesItem
import nr3.ScheduleUiState
import org.melvorix.sportgame.impl.game_screen.data.SportGameRepository
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.team.impl.team_squad.presentation.TeamSquadScreen
import org.melvorix.ui_common.router.OneXRouter

/**
 * The last games of a game's two teams: each team's wins and losses over the games it played among
 * them, then the games, newest first. A game opens its page; a team its squad.
 */
class LastGamesViewModel(
    private val gameId: Long,
    private val gameRepository: SportGameRepository,
    private val completedMatchesRepository: CompletedMatchesRepository,
    private val router: OneXRouter,
) : ViewModel() {

    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    init {
        load()
    }

    /**
     * Both fetches run in turn inside one try, so a failure in either gives Error. No matches
     * gives Empty even when the game itself loaded.
     */
    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                val game = gameRepository.game(gameId)
                // Sorted once, newest dateStart first, before both the records and the rows are
                // built from it.
                val matches = completedMatchesRepository.getCompletedMatchesData(gameId.toString()).sortedByDescending { it.dateStart }
                if (matches.isEmpty()) State.Empty
                else State.Content(game.team1, game.team2, game.sportId, listOf(record(game.team1, matches), record(game.team2, matches)) + matches.map(::row))
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    fun onGameClicked(game: ScheduleUiState) {
        // Row ids are strings; an id that is not a number is ignored and nothing opens.
        game.gameId.toLongOrNull()?.let { router.navigateTo(SportGameScreen(it)) }
    }

    fun onTeamClicked(team: String) {
        // Does nothing until Content is loaded, because the sport id comes from it.
        val content = mutableState.value as? State.Content ?: return
        router.navigateTo(TeamSquadScreen(team, gameId.toString(), content.sportId))
    }

    private fun record(team: String, matches: List<CompletedMatch>): LastGamesInfoItem {
        // Counts only matches in which the team appears by exact name. Example: scores 2:1, 1:1
        // and 0:3 with the team as team1 each time give 1 win, 1 loss and 3 played; the draw
        // counts only toward played.
        val played = matches.filter { it.team1 == team || it.team2 == team }
        val wins = played.count { winner(it) == team }
        val losses = played.count { winner(it).let { w -> w != null && w != team } }
        return LastGamesInfoItem(wins, losses, played.size, team)
    }

    /**
     * A draw returns null, so it counts as neither a win nor a loss for either team.
     */
    private fun winner(match: CompletedMatch): String? = when {
        match.score1 > match.score2 -> match.team1
        match.score2 > match.score1 -> match.team2
        else -> null
    }

    /**
     * Logos are left empty, and the date is wrapped as a timestamp built from dateStart.
     */
    private fun row(match: CompletedMatch) = ScheduleUiState(
        gameId = match.gameId,
        score = "${match.score1} : ${match.score2}",
        firstTeamLogo = "",
        secondTeamLogo = "",
        firstTeamName = match.team1,
        secondTeamName = match.team2,
        date = DateUtils.Time.Timestamp(match.dateStart),
        isFinished = true,
        indicationType = when {
            // 1 marks a first-team win, 2 a second-team win and 0 a draw, following the same
            // comparison as winner().
            match.score1 > match.score2 -> 1
            match.score2 > match.score1 -> 2
            else -> 0
        },
    )

    sealed interface State {
        data object Loading : State
        data object Error : State
        data object Empty : State
        data class Content(val team1: String, val team2: String, val sportId: Long, val items: List<LastGamesItem>) : State
    }
}
