/*
 * Loads one game's players at creation and again on retry, and keeps the two duel teams as lists
 * of player ids in a single state flow. duelTeamsPlayers joins those ids with the loaded players
 * for the lists. The builder's params and the no-free-players notice go out as one-off shared flow
 * emissions. Every team change goes through ids.update, so each step reads and writes both lists
 * together.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.playersduel.impl.data.PlayersDuelRepository
import org.melvorix.playersduel.impl.presentation.dialog.teambuilder.model.DuelBuilderParams
import org.melvorix.playersduel.impl.presentation.model.PlayerModel
import org.melvorix.playersduel.impl.presentation.model.PlayersDuelScreenErrorState
import org.melvorix.playersduel.impl.presentation.screen.playersduel.models.PlayersDuelEvent
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/**
 * A players duel of one game: its players are put into two duel teams. "Add players" opens the
 * team builder with the players not in the other team, the team's own checked; a player tapped in
 * a team leaves it. The error view offers to load the players again.
 */
class PlayersDuelViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: OneXRouter,
    private val repository: PlayersDuelRepository,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    /**
     * Falls back to 0L when the key is missing, and that id is then requested like any other.
     */
    private val gameId: Long = savedStateHandle.get<Long>(PlayersDuelFragment.GAME_ID_KEY) ?: 0L
    private val state = MutableStateFlow(PlayersDuelUiState(loading = true, matchName = null))
    private val errorState = MutableStateFlow<PlayersDuelScreenErrorState>(PlayersDuelScreenErrorState.None)
    private val players = MutableStateFlow<List<PlayerModel>>(emptyList())
    private val ids = MutableStateFlow<Pair<List<Long>, List<Long>>>(emptyList<Long>() to emptyList())
    /**
     * No replay: a value sent while nothing collects is dropped rather than shown later. The
     * buffer of one lets tryEmit succeed while the collector is still busy.
     */
    private val addPlayers = MutableSharedFlow<DuelBuilderParams>(extraBufferCapacity = 1)
    private val events = MutableSharedFlow<PlayersDuelEvent>(extraBufferCapacity = 1)

    val uiState: Flow<PlayersDuelUiState> get() = state
    val screenErrorState: Flow<PlayersDuelScreenErrorState> get() = errorState
    val playersIds: Flow<Pair<List<Long>, List<Long>>> get() = ids
    /**
     * Keeps the loaded players' order, not the pick order: players 1, 2, 3 with ids ([3, 1], [2])
     * give ([1, 3], [2]). Recomputed whenever either source changes.
     */
    val duelTeamsPlayers: Flow<Pair<List<PlayerModel>, List<PlayerModel>>> =
        combine(players, ids) { all, (first, second) -> all.filter { it.id in first } to all.filter { it.id in second } }
    val addPlayersAction: Flow<DuelBuilderParams> get() = addPlayers
    val screenEvents: Flow<PlayersDuelEvent> get() = events

    init {
        load()
    }

    fun load() {
        // Reset before the request so a retry hides the error view and shows progress again. The
        // loaded players and team ids are kept.
        state.value = PlayersDuelUiState(loading = true, matchName = null)
        errorState.value = PlayersDuelScreenErrorState.None
        viewModelScope.launch {
            try {
                val game = repository.players(gameId)
                players.value = game.players.map { PlayerModel(it.id, it.name, it.team) }
                state.value = PlayersDuelUiState(loading = false, matchName = "${game.team1} - ${game.team2}")
            } catch (e: Exception) {
                state.value = PlayersDuelUiState(loading = false, matchName = null)
                // Passing ::load makes the error view's button run the whole load again.
                errorState.value = PlayersDuelScreenErrorState.Error(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.data_retrieval_error, R.string.casino_try_again, ::load)
                )
            }
        }
    }

    fun onAddPlayersClick(firstTeam: Boolean) {
        val (first, second) = ids.value
        val other = if (firstTeam) second else first
        // Offers every player not in the other team, the team's own included. Players 1 to 4 with
        // teams ([1], [2, 3]) give 1 and 4 for the first team, with 1 checked.
        val free = players.value.filter { it.id !in other }
        // Empty when nothing has loaded or the other team holds every player.
        if (free.isEmpty()) {
            events.tryEmit(PlayersDuelEvent.NoFreePlayers)
        } else {
            addPlayers.tryEmit(DuelBuilderParams(firstTeam, free, if (firstTeam) first else second))
        }
    }

    /** The team builder's answer: the duel team now holds [playerIds]. */
    fun onPlayersSelected(firstTeam: Boolean, playerIds: List<Long>) {
        // Replaces that team's ids outright with the builder's checked ids; the other team is left
        // as it is.
        ids.update { (first, second) -> if (firstTeam) playerIds to second else first to playerIds }
    }

    fun onFirstTeamPlayerClick(playerId: Long) {
        // Removes the id's first occurrence; an id not in the team changes nothing.
        ids.update { (first, second) -> first - playerId to second }
    }

    fun onSecondTeamPlayerClick(playerId: Long) {
        ids.update { (first, second) -> first to second - playerId }
    }

    fun onBackPressed() {
        router.exit()
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<PlayersDuelViewModel>
}
