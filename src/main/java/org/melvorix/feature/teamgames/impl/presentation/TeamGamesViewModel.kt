/*
 * Loads the profile once, then runs two game streams for the team, live and line, with the same
 * user and country ids. Their latest lists are merged into one `TeamGamesUiState` that is pushed
 * into `state`. `state` starts as `Loading` and keeps that value until both streams have produced
 * a list. Navigation uses the injected router, and the card clicks not overridden here come from
 * the `GameCardClicks` delegate.
 */
package org.melvorix.feature.teamgames.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardClicks
import gamecard.GameCardUiModel
import gamecard.GameCardViewModel
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.feature.teamgames.impl.R
import org.melvorix.feature.teamgames.impl.domain.scenarious.GetTeamGamesScenario
import org.melvorix.feature.teamgames.impl.presentation.adapter.header.GamesHeaderItem
import org.melvorix.feature.teamgames.impl.presentation.models.TeamGamesUiState
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager
import sportgames.SportGameItem

/**
 * One team's games: its live games under their header, then its line games, each list polled by
 * [GetTeamGamesScenario] for the user (a guest: 0) and their country. With none in either, the
 * empty view. A game card opens the game's page.
 */
class TeamGamesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    @Named(TEAM_ID) private val teamId: Long,
    private val router: Router,
    private val getTeamGamesScenario: GetTeamGamesScenario,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val getProfileUseCase: GetProfileWithoutRetryUseCase,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
) : ViewModel(), GameCardViewModel by GameCardClicks() {

    /**
     * Single source of the screen state; only the collector in `init` writes it.
     */
    private val state = MutableStateFlow<TeamGamesUiState>(TeamGamesUiState.Loading)

    /**
     * Read-only view of `state`, so the screen cannot set it.
     */
    val uiState: Flow<TeamGamesUiState> get() = state

    init {
        viewModelScope.launch {
            // A profile is requested only when the user is authorized; `runCatching` turns a
            // failed request into null, so the user and country ids fall back to 0 like a guest's.
            val profile = if (getAuthorizationStateUseCase()) runCatching { getProfileUseCase(false) }.getOrNull() else null
            val userId = profile?.id ?: 0L
            val countryId = profile?.countryId ?: 0
            // `combine` emits only once both streams have emitted, then again on each change of
            // either. Any exception from either stream is replaced by the empty state, and
            // collection ends there.
            combine(
                getTeamGamesScenario(live = true, teamId = teamId, userId = userId, countryId = countryId),
                getTeamGamesScenario(live = false, teamId = teamId, userId = userId, countryId = countryId),
            ) { live, line -> content(live, line) }
                .catch { emit(empty()) }
                .collect { state.value = it }
        }
    }

    fun onBackClicked() {
        router.exit()
    }

    /**
     * Overrides the delegated `GameCardClicks` handler so that a tap routes to the game's page by
     * its event id.
     */
    override fun onGameClick(item: GameCardUiModel) {
        router.navigateTo(SportGameScreen(item.event.id))
    }

    private fun content(live: List<SportGameItem>, line: List<SportGameItem>): TeamGamesUiState {
        // The empty view appears only when both lists are empty; one non-empty list is enough for
        // content.
        if (live.isEmpty() && line.isEmpty()) return empty()
        // Example: live [a, b] and line [c] give [live header, a, b, line header, c]; the live
        // section always comes first.
        return TeamGamesUiState.Content(section(R.string.live_new, true, live) + section(R.string.line, false, line))
    }

    /**
     * An empty list adds no header at all; otherwise one header row (flagged live or not) is
     * followed by one card per game.
     */
    private fun section(title: Int, live: Boolean, games: List<SportGameItem>) =
        if (games.isEmpty()) emptyList() else listOf(GamesHeaderItem(resourceManager.getString(title), live)) + games.map { GameCardUiModel(it.event) }

    /**
     * Empty state for both "no games" and a failed stream: the search animation with the
     * team-games-empty text.
     */
    private fun empty() = TeamGamesUiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.team_games_empty))

    companion object {
        // Qualifier name under which the team id is bound for the `@Named` constructor parameter.
        const val TEAM_ID = "TEAM_GAMES_TEAM_ID"
    }
}
