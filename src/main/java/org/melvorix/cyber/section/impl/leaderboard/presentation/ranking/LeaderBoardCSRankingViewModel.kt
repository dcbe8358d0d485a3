/*
 * Loads the ranking into a GameState flow. unitEvents maps each value of the loads counter to one
 * fetch on the io dispatcher and writes Empty, Content or Error over the initial Loading. A
 * collector of unitEvents must be active for any load to happen, and teamModel relays row taps.
 */
package org.melvorix.cyber.section.impl.leaderboard.presentation.ranking

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import lottiesets.getLottieSet
import org.melvorix.cyber.game.core.presentation.GameState
import org.melvorix.cyber.section.impl.leaderboard.data.GetCyberRankingUseCase
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import qd.AppDispatchers
import resources.StringResources

/**
 * The CS2 teams' ranking: loaded while [unitEvents] is collected (again after a failed load's
 * retry); a row's tap hands its team to [teamModel] for the team's results.
 */
class LeaderBoardCSRankingViewModel(
    private val getCyberRankingUseCase: GetCyberRankingUseCase,
    private val lottieConfigurator: LottieConfigurator,
    private val dispatchers: AppDispatchers,
) : ViewModel() {

    private val stateFlow = MutableStateFlow<GameState>(GameState.Loading)
    /**
     * The spare buffer slot lets tryEmit succeed without suspending; with no subscriber, a tapped
     * model is dropped.
     */
    private val teams = MutableSharedFlow<CybergamesRankingUiModel>(extraBufferCapacity = 1)
    /**
     * Bumped by the error's retry action: 0 becomes 1, a new distinct value, so the map runs
     * again.
     */
    private val loads = MutableStateFlow(0)

    val state: Flow<GameState> = stateFlow

    val teamModel: Flow<CybergamesRankingUiModel> = teams

    val unitEvents: Flow<Unit> = loads.map {
        // Each new collection also re-fetches, since a StateFlow hands its current value to every
        // new collector. A CancellationException is rethrown, so cancelling the collector ends the
        // flow rather than showing an error.
        stateFlow.value = runCatching { getCyberRankingUseCase(CS2) }.fold(
            onSuccess = { ranking ->
                if (ranking.isEmpty()) GameState.Empty
                else GameState.Content(ranking.map { CybergamesRankingUiModel(it.place, it.teamId, it.name, it.points, it.events, it.wins) })
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                GameState.Error(
                    lottieConfigurator.getLottieConfig(getLottieSet(CS2), StringResources.data_retrieval_error, StringResources.try_again_text, { loads.value++ })
                )
            },
        )
    }.flowOn(dispatchers.io)

    fun onItemClick(model: CybergamesRankingUiModel) {
        teams.tryEmit(model)
    }

    private companion object {
        const val CS2 = 1L
    }
}
