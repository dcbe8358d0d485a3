/*
 * The query is kept in SavedStateHandle, and load runs again whenever it changes. An empty query
 * shows the hint chips, fetched once and kept in memory; any other text fetches events and renders
 * them through showEvents. showEvents groups the stored events by sport and can run again without
 * a request, which is how a tapped All expands a sport. One-shot actions put a saved query back
 * into the field and scroll the list up, and refreshState drives the refresh spinner that
 * launchSafe's second block clears.
 */
package org.melvorix.search.impl.presentation.events

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cards.GameCardItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardClickListener
import gamecard.GameCardUiModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.search.impl.data.SearchRepository
import org.melvorix.sportgame.impl.game_screen.presentation.SportGameScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.views.MultiLineChipsListView
import searchitems.SearchHeaderItem

/**
 * The events tab of the search. With no query it offers the server's hints; a query shows the
 * events found, grouped by sport, [SECTION_SIZE] per sport until the sport's "All" is tapped.
 * A tapped event card opens the event's page.
 */
class SearchPopularEventsViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: SearchRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : ViewModel(), GameCardClickListener {

    sealed interface ScreenUiState {
        data class Popular(val items: List<MultiLineChipsListView.Chip>) : ScreenUiState
        data class Error(val config: LottieConfig) : ScreenUiState
        data class Empty(val config: LottieConfig) : ScreenUiState
        data class SearchResults(val items: List<AdapterItem>) : ScreenUiState
    }

    sealed interface ActionUiState {
        data class SearchByQuery(val query: String) : ActionUiState
        data object ScrollToTop : ActionUiState
    }

    private val screenUiState = MutableStateFlow<ScreenUiState>(ScreenUiState.Popular(emptyList()))
    private val actionUiState = OneExecuteActionFlow<ActionUiState>()
    private val refreshState = MutableStateFlow(false)

    /**
     * Stored in the saved state, so the query survives the process being recreated; it reads as
     * empty when nothing has been saved.
     */
    private var query: String
        get() = savedStateHandle[KEY_QUERY] ?: ""
        set(value) = savedStateHandle.set(KEY_QUERY, value)

    /**
     * Ids of the sports whose All was tapped; the set is emptied for every new query.
     */
    private var expandedSports: Set<Long> = emptySet()
    private var events: List<PopularEvent> = emptyList()
    private var hints: List<String> = emptyList()
    private var loadJob: Job? = null

    init {
        // A query kept from before the screen was recreated goes back into the search field.
        if (query.isNotEmpty()) viewModelScope.launch { actionUiState.emit(ActionUiState.SearchByQuery(query)) }
        // The first load uses the saved query, so a recreated screen shows its results again
        // rather than the hints.
        load()
    }

    fun getScreenUiState(): StateFlow<ScreenUiState> = screenUiState

    fun getActionUiState(): Flow<ActionUiState> = actionUiState

    fun getRefreshState(): StateFlow<Boolean> = refreshState

    fun onSearchQuery(text: String) {
        // The same text does nothing. A new text collapses every sport and scrolls to the top once
        // its results arrive.
        if (text == query) return
        query = text
        expandedSports = emptySet()
        load(scrollToTop = true)
    }

    override fun onGameClick(item: GameCardUiModel) = router.navigateTo(SportGameScreen(item.event.id))

    /**
     * The spinner is turned on before loading. On failure the error view's retry button calls
     * refresh again.
     */
    fun refresh() {
        refreshState.value = true
        load()
    }

    /**
     * id is the chip's index into hints, as built in load; an index with no hint logs null.
     */
    fun onHintClicked(screenName: String, id: Long) = AppLogger.log("search hint ${hints.getOrNull(id.toInt())} from $screenName")

    fun setKeyboardVisible(visible: Boolean) = savedStateHandle.set(KEY_KEYBOARD, visible)

    /**
     * Rebuilds the list from the stored events without a request.
     */
    fun onSearchEventsHeaderButtonAllClicked(header: SearchHeaderItem) {
        expandedSports = expandedSports + header.sportId
        showEvents()
    }

    private fun load(scrollToTop: Boolean = false) {
        // An older load is cancelled so that a slower response for an old query cannot replace the
        // current screen.
        loadJob?.cancel()
        // The query is read once, before launching, so the whole load works on one text.
        val text = query
        loadJob = viewModelScope.launchSafe({ showError() }, { refreshState.value = false }) {
            if (text.isEmpty()) {
                // Hints are fetched only while the stored list is empty, so a server that returns
                // none is asked again on every empty-query load.
                if (hints.isEmpty()) hints = repository.hints()
                screenUiState.value = ScreenUiState.Popular(hints.mapIndexed { i, hint -> MultiLineChipsListView.Chip(i.toLong(), hint) })
            } else {
                events = repository.events(text)
                showEvents()
                // The scroll is emitted after the new state, so the list moves to the top of the
                // new results.
                if (scrollToTop) actionUiState.emit(ActionUiState.ScrollToTop)
            }
        }
    }

    private fun showEvents() {
        if (events.isEmpty()) {
            screenUiState.value = ScreenUiState.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.nothing_found))
            return
        }
        screenUiState.value = ScreenUiState.SearchResults(
            events.groupBy { it.sportId }.flatMap { (sportId, found) ->
                val expanded = sportId in expandedSports || found.size <= SECTION_SIZE
                // Every group holds at least one event, so first() supplies the sport's name.
                listOf(SearchHeaderItem(sportId, found.first().sportName, !expanded)) +
                    (if (expanded) found else found.take(SECTION_SIZE)).map { GameCardItem(it) }
            }
        )
    }

    private fun showError() {
        // The error view's button calls refresh, which shows the spinner and repeats the same
        // load.
        screenUiState.value = ScreenUiState.Error(
            lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.search_events_error, R.string.try_again_text, ::refresh)
        )
    }

    private companion object {
        const val KEY_QUERY = "KEY_QUERY"
        const val KEY_KEYBOARD = "KEY_KEYBOARD"
        const val SECTION_SIZE = 3
    }
}
