/*
 * Loads a stage's net once and rebuilds the rows shown whenever another round is picked. rounds
 * keeps the last net loaded and selected the picked round's index; items() turns the two into the
 * rows the adapter draws. onResumed starts the load, and load publishes Loading, then Content, an
 * empty view or an error view with a retry. Tab clicks publish Update built from the same rounds.
 */
package org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import netmodels.NetItemUiModel
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.stage.api.domain.TypeStageId
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.data.StageNetRepository
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.data.StageNetRound
import org.melvorix.statistic.stage.impl.core.presentation.BaseStateNetViewModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import xj.StringResources

/**
 * A championship stage's knockout net: the rounds' tabs over the games of the round picked (the
 * first at the start). A game opens its sheet; its arrow opens the game's page when it is in the line.
 */
class ChampStatisticTourNetViewModel(
    private val stageId: TypeStageId,
    private val sportId: Long,
    private val repository: StageNetRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: OneXRouter,
) : BaseStateNetViewModel() {

    private var rounds: List<StageNetRound> = emptyList()
    private var selected = 0
    private var loading = false

    /** Loads the net when none is shown yet (at the start, or after it could not be loaded). */
    fun onResumed() {
        // The loading flag blocks a second request while one runs. An empty net or a failed first
        // load leaves rounds empty, so the next resume tries again.
        if (rounds.isEmpty() && !loading) load()
    }

    private fun load() {
        loading = true
        mutableState.value = UiState.Loading
        viewModelScope.launch {
            mutableState.value = try {
                // rounds changes only when the call returns; a throw leaves it as it was.
                rounds = repository.getStageNet(stageId.id, sportId)
                if (rounds.isEmpty()) UiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.stage_net_empty))
                else UiState.Content(items())
            } catch (e: Exception) {
                // The retry button calls load directly, bypassing the loading check in onResumed.
                UiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_load_error, StringResources.statistic_retry, onButtonClick = ::load))
            }
            loading = false
        }
    }

    fun onClickTab(round: Int) {
        selected = round
        mutableState.value = UiState.Update(items())
    }

    fun showBottomSheet(game: NetItemUiModel.Game) {
        mutableEvents.tryEmit(UiEvent.ShowBottomSheet(game))
    }

    fun onClickGameItem(game: NetItemUiModel.Game) {
        if (game.gameId != 0L) router.navigateTo(SportGameScreen(game.gameId))
    }

    fun onBackClicked() {
        router.exit()
    }

    private fun items(): List<NetItemUiModel> {
        // Needs a nonempty rounds and selected within its range. For example, with three rounds,
        // selected 1 and four games, this gives one Tabs row with three titles and selected 1,
        // then games with indexes 0 to 3.
        val round = rounds[selected]
        return listOf(NetItemUiModel.Tabs(rounds.map { it.title }, selected)) + round.games.mapIndexed { i, game ->
            NetItemUiModel.Game(round.title, i, game.gameId, game.team1, game.team2, game.score1, game.score2)
        }
    }
}
