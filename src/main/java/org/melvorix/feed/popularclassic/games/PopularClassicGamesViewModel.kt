/*
 * Loads screenType's line or live events as game cards, leaves out the sports hidden by the
 * showcase's filter, and reloads live events every LIVE_UPDATE_MS. A second coroutine reloads
 * whenever the filter's hidden ids change. load writes exactly one state: Content, Empty, or on
 * failure the current Content if there is one, else Error with a retry. A card tap sends OpenGame
 * through gameCardEvents rather than navigating itself.
 */
package org.melvorix.feed.popularclassic.games

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import gamecard.GameCardEvent
import gamecard.GameCardUiModel
import gamecard.GameCardViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType
import org.melvorix.popular.impl.data.PopularRepository
import org.melvorix.popular.impl.data.PopularSportsFilter
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.StringResources
import org.melvorix.popular.impl.presentation.retryConfig

/** The top events of the line or live as game cards; live ones are asked for again every half minute. */
class PopularClassicGamesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val screenType: PopularClassicGamesScreenType,
    private val repository: PopularRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val sportsFilter: PopularSportsFilter,
) : BaseViewModel(), GameCardViewModel {

    /**
     * Starts in Loading; only Content survives a failed load.
     */
    private val screenUiState = MutableStateFlow<ScreenUiState>(ScreenUiState.Loading(true))
    private val gameCardEvents = OneExecuteActionFlow<GameCardEvent>()

    init {
        viewModelScope.launch {
            // The condition is checked after the first delay, so line screens load once from this
            // loop.
            do {
                load()
                delay(LIVE_UPDATE_MS)
            } while (isActive && screenType.live)
        }
        // A change of the showcase's sports filter asks for the events again.
        viewModelScope.launch { sportsFilter.hiddenSportIds.drop(1).collect { load() } }
    }

    fun getScreenUiState(): Flow<ScreenUiState> = screenUiState

    override fun gameCardEvents(): Flow<GameCardEvent> = gameCardEvents

    private suspend fun load() {
        // The filter's value is read at request time. Example: with hidden ids {1} and events of
        // sports 1 and 2, only sport 2's events remain; if every event is hidden, the Empty screen
        // shows.
        screenUiState.value = try {
            val events = repository.events(screenType.live).filterNot { it.sportId in sportsFilter.hiddenSportIds.value }
            if (events.isEmpty()) {
                ScreenUiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, StringResources.popular_events_empty))
            } else {
                ScreenUiState.Content(events.map(::GameCardUiModel))
            }
        } catch (e: Exception) {
            // A failed live update keeps the cards shown.
            (screenUiState.value as? ScreenUiState.Content) ?: ScreenUiState.Error(
                lottieConfigurator.retryConfig(::onRetryClick)
            )
        }
    }

    /**
     * Loading comes first, so a failed retry has no Content to fall back on and shows Error again.
     */
    private fun onRetryClick() {
        screenUiState.value = ScreenUiState.Loading(true)
        viewModelScope.launch { load() }
    }

    override fun onGameClick(item: GameCardUiModel) {
        // The event carries only the event id, and it is sent from a coroutine launched here.
        viewModelScope.launch {
            gameCardEvents.send(GameCardEvent.OpenGame(item.event.id))
        }
    }

    sealed interface ScreenUiState {
        data class Content(val items: List<AdapterItem>) : ScreenUiState
        data class Error(val lottieConfig: LottieConfig) : ScreenUiState
        data class Empty(val lottieConfig: LottieConfig) : ScreenUiState
        data class Loading(val isLoading: Boolean) : ScreenUiState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<PopularClassicGamesViewModel>

    private companion object {
        /**
         * The delay runs after each load, so live loads start 30 seconds plus the request time
         * apart.
         */
        const val LIVE_UPDATE_MS = 30_000L
    }
}
