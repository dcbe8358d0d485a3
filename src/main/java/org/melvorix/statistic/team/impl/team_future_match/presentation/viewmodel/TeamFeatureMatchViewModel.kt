/*
 * Loads the upcoming matches of a game's teams when the view model is created and publishes one
 * screen state at a time through a single state flow. Each load replaces the shimmer with a list
 * of rows, an empty search view, or an error view whose retry button runs the same load again. A
 * tapped row opens that game's own page through the router.
 */
package org.melvorix.statistic.team.impl.team_future_match.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.statistic.statistic_core.presentation.adapters.UpcomingEventUiModel
import org.melvorix.statistic.team.impl.team_future_match.data.TeamFutureMatchesRepository
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import xj.StringResources

/**
 * The upcoming games of the teams of the game [gameId], soonest first: a shimmer while they load,
 * the empty view when there are none or they could not be loaded. A game opens its page.
 */
class TeamFeatureMatchViewModel(
    private val gameId: String,
    private val sportId: Long,
    private val repository: TeamFutureMatchesRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: OneXRouter,
) : ViewModel() {

    /**
     * Starts as the shimmer, so a view that collects before the first load ends sees the loading
     * state.
     */
    private val state = MutableStateFlow<ViewAction>(ViewAction.ContentState.Shimmer)

    init {
        load()
    }

    fun viewActions(): Flow<ViewAction> = state

    private fun load() {
        // Reset on every call, so a retry from the error view shows the shimmer again before the
        // new result replaces it.
        state.value = ViewAction.ContentState.Shimmer
        viewModelScope.launch {
            state.value = try {
                // Sorted ascending by start time, so the soonest game becomes the first row.
                val games = repository.getFutureMatches(gameId, sportId).sortedBy { it.dateStart }
                if (games.isEmpty()) {
                    ViewAction.ContentState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.statistic_no_future_games))
                } else {
                    ViewAction.ContentState.Content(games.map { UpcomingEventUiModel(it.gameId, it.champName, it.team1, it.team2, it.dateStart) })
                }
            } catch (e: Exception) {
                // Any failure of the request or the mapping ends here; ::load is passed as the
                // retry action, so retry reruns this whole method.
                ViewAction.ContentState.Empty(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.statistic_load_error, StringResources.statistic_retry, ::load)
                )
            }
        }
    }

    fun onGameClicked(game: UpcomingEventUiModel) {
        // Game ids arrive as text, and only ids that parse as a Long open a page: "123" opens game
        // 123, while a non-numeric id does nothing.
        game.gameId.toLongOrNull()?.let { router.navigateTo(SportGameScreen(it)) }
    }

    sealed interface ViewAction {
        sealed interface ContentState : ViewAction {
            data object Shimmer : ContentState
            data class Empty(val config: LottieErrorConfig) : ContentState
            data class Content(val items: List<UpcomingEventUiModel>) : ContentState
        }
    }
}
