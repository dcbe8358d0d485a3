package org.melvorix.sportgame.impl.game_screen.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.DateUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.client1.features.appactivity.GameNotificationScreen
import org.melvorix.playersduel.impl.presentation.screen.playersduel.PlayersDuelScreen
import org.melvorix.feature.teamgames.impl.presentation.TeamGamesScreen
import org.melvorix.sportgame.impl.game_screen.data.SportGameInfo
import org.melvorix.sportgame.impl.game_screen.data.SportGameRepository
import org.melvorix.sportgame.impl.game_screen.data.SportGameStat
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.footballperiod.FootballPeriodScoreUiModel
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest.HostVsGuestUiItem
import org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.shortinfo.ShortInfoUiItem
import org.melvorix.statistic.grand_prix.presentation.GrandPrixScreen
import org.melvorix.statistic.lastgames.presentation.LastGamesScreen
import org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.PlayersStatisticCricketScreen
import org.melvorix.statistic.races.presentation.RacesStatisticScreen
import org.melvorix.statistic.stage.api.domain.TypeStageId
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.fragments.ChampStatisticTourNetScreen
import org.melvorix.statistic.stage.impl.stagetable.presentation.StageTableScreen
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.WinsAndLossesScreen
import org.melvorix.statistic.team.impl.team_future_match.presentation.fragment.TeamFeatureMatchScreen
import org.melvorix.ui_common.resources.utils.spannable_dsl.SpannableModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/**
 * One sport game's page: the compressed card (teams with the score, or the start date), the
 * score by period with the leading side's score in the primary colour, and the statistic rows,
 * each side's bar as wide as its share. The star marks the game a favourite on the server.
 */
class GameScreenViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: OneXRouter,
    private val repository: SportGameRepository,
) : ViewModel() {

    private val gameId: Long = savedStateHandle.get<Long>(GameScreenFragment.GAME_ID_KEY) ?: 0L
    private val state = MutableStateFlow<UiState>(UiState.Loading)
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 4)

    val uiState: Flow<UiState> get() = state
    val screenEvents: Flow<Event> get() = events

    init {
        load()
    }

    fun load() {
        state.value = UiState.Loading
        viewModelScope.launch {
            state.value = try {
                content(repository.game(gameId))
            } catch (e: Exception) {
                UiState.Error
            }
        }
    }

    fun onFavoriteToggled(gameId: Long, isFavorite: Boolean) {
        val shown = state.value as? UiState.Content ?: return
        viewModelScope.launch {
            try {
                state.value = shown.copy(favorite = repository.setFavorite(gameId, isFavorite))
            } catch (e: Exception) {
                events.tryEmit(Event.FavoriteNotSaved)
            }
        }
    }

    /** Another game (from the page's game lists) opens on its own page. */
    fun onGameClicked(gameId: String) {
        gameId.toLongOrNull()?.let { router.navigateTo(SportGameScreen(it)) }
    }

    /** The statistic entry: the last games of the game's teams. */
    fun onStatisticClicked() {
        router.navigateTo(LastGamesScreen(gameId))
    }

    /** The statistic entry: the upcoming games of the game's teams (once the game is shown). */
    fun onFutureMatchesClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(TeamFeatureMatchScreen(gameId.toString(), shown.sportId))
    }

    /** The statistic entry: the players' statistic of the game (a cricket game's batters and bowlers), once the game is shown. */
    fun onPlayersStatisticClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(PlayersStatisticCricketScreen(gameId.toString(), shown.sportId))
    }

    /** The players duel entry: the game's players put into two duel teams. */
    fun onPlayersDuelClicked() {
        router.navigateTo(PlayersDuelScreen(gameId))
    }

    /** The races statistic entry (a race game's): the race's statistic menu. */
    fun onRacesStatisticClicked() {
        router.navigateTo(RacesStatisticScreen(gameId))
    }

    /** The statistic entry: the tennis wins and losses of the game's first player (once the game is shown). */
    fun onWinsAndLossesClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(WinsAndLossesScreen(shown.card.first().oneTeamName))
    }

    /** The statistic entry: the game's Grand Prix results by season (once the game is shown). */
    fun onGrandPrixClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(GrandPrixScreen(gameId, shown.sportId))
    }

    /** The notifications entry: the game's notification settings (once the game is shown). */
    fun onNotificationsClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(GameNotificationScreen(gameId, shown.sportId, shown.matchName, shown.live))
    }

    /** The statistic entry: the standings of the game's championship stage (once the game is shown). */
    fun onStageTableClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(StageTableScreen(gameId, shown.sportId))
    }

    /** The statistic entry: the knockout net of the game's championship stage (once the game is shown). */
    fun onTourNetClicked() {
        val shown = state.value as? UiState.Content ?: return
        router.navigateTo(ChampStatisticTourNetScreen(shown.sportId, TypeStageId(gameId.toString()), shown.title))
    }

    /** A team on the card: that team's games (once the game is shown). */
    fun onTeamClicked(team: String) {
        val shown = state.value as? UiState.Content ?: return
        shown.teamIds[team]?.let { router.navigateTo(TeamGamesScreen(it)) }
    }

    /** The gallery screen is not in the build: a tap on a picture opens nothing yet. */
    fun onImagesClicked(position: Int, imageList: List<String>) = Unit

    /** The player's statistic screen is not in the build: a tap on a player opens nothing yet. */
    fun onPlayerClicked(playerId: String) = Unit

    private fun content(game: SportGameInfo): UiState.Content = UiState.Content(
        gameId = game.id,
        title = game.champName,
        sportId = game.sportId,
        matchName = "${game.team1} - ${game.team2}",
        live = game.live,
        favorite = game.favorite,
        teamIds = mapOf(game.team1 to game.team1Id, game.team2 to game.team2Id),
        card = listOf(
            HostVsGuestUiItem(game.team1, game.team1Image, game.team2, game.team2Image, game.score, DateUtils.Time.Timestamp(game.startTime))
        ),
        periods = game.periods.map {
            FootballPeriodScoreUiModel(it.name, score(it.score1, it.score1 > it.score2), score(it.score2, it.score2 > it.score1))
        },
        stats = game.stats.map(::statRow),
    )

    private fun score(value: Int, leads: Boolean) = SpannableModel("$value", if (leads) R.attr.primaryColor else 0)

    private fun statRow(stat: SportGameStat): ShortInfoUiItem {
        val total = stat.value1 + stat.value2
        val weightOne = if (total == 0) 0.5f else stat.value1.toFloat() / total
        return ShortInfoUiItem(
            name = stat.name,
            teamOneStat = "${stat.value1}",
            teamTwoStat = "${stat.value2}",
            justTeamOneStatExist = stat.value1 > 0 && stat.value2 == 0,
            justTeamTwoStatExist = stat.value2 > 0 && stat.value1 == 0,
            weightTeamOneView = weightOne,
            weightTeamTwoView = 1f - weightOne,
            teamOneViewBackgroundId = R.drawable.sportgame_stat_line,
            teamTwoViewBackgroundId = R.drawable.sportgame_stat_line,
        )
    }

    sealed interface UiState {
        data object Loading : UiState
        data object Error : UiState
        data class Content(
            val gameId: Long,
            val title: String,
            val sportId: Long,
            val matchName: String,
            val live: Boolean,
            val favorite: Boolean,
            val teamIds: Map<String, Long>,
            val card: List<HostVsGuestUiItem>,
            val periods: List<FootballPeriodScoreUiModel>,
            val stats: List<ShortInfoUiItem>,
        ) : UiState
    }

    sealed interface Event {
        /** The server did not take the favourite mark: the star stays as it was. */
        data object FavoriteNotSaved : Event
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<GameScreenViewModel>
}
