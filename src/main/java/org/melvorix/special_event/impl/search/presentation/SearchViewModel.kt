/*
 * Searches one event's games in memory. load fetches the live, upcoming and past games into a
 * cache; it restarts on every resume and is cancelled on pause. show rebuilds the state from that
 * cache using the saved query and sport filter, so typing and chip taps need no network. An empty
 * query shows the live games and the nearest upcoming ones with sport chips; any other query lists
 * the matching live, upcoming and past games under headers.
 */
package org.melvorix.special_event.impl.search.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import gamecard.GameCardClicks
import gamecard.GameCardUiModel
import gamecard.GameCardViewModel
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.client1.R
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.games.EventGames
import org.melvorix.special_event.impl.games.EventGamesRepository
import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.special_event.impl.search.presentation.adapters.search.header.SearchHeaderUiModel
import org.melvorix.special_event.impl.search.presentation.adapters.search.near_header.NearHeaderUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager
import resultgamecard.ResultGameCardClicks
import resultgamecard.ResultGameCardUiModel
import resultgamecard.ResultGameCardViewModel

class SearchViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    @Named(EVENT_ID) private val eventId: Int,
    private val gamesRepository: EventGamesRepository,
    private val resourceManager: ResourceManager,
) : ViewModel(), GameCardViewModel by GameCardClicks(), ResultGameCardViewModel by ResultGameCardClicks() {

    private val state = MutableStateFlow<SearchUiState>(SearchUiState.Loading)
    val uiState: StateFlow<SearchUiState> = state


    private var games: EventGames? = null
    private var loadJob: Job? = null

    /**
     * The query and the sport filter live in SavedStateHandle so they survive process death; a
     * null sport means every sport.
     */
    private var query: String
        get() = savedStateHandle[KEY_QUERY] ?: ""
        set(value) = savedStateHandle.set(KEY_QUERY, value)

    private var sportId: Long?
        get() = savedStateHandle[KEY_SPORT]
        set(value) = savedStateHandle.set(KEY_SPORT, value)

    fun backClick() {
        router.exit()
    }

    /** Analytics hooks in the app; the search itself starts with the text. */
    fun inputStarted() = Unit

    fun focusSearch() = Unit

    fun setSearchInput(input: String) {
        // Input is compared after trimming, so "ab " typed after "ab" changes nothing and triggers
        // no redraw.
        if (input.trim() == query) return
        query = input.trim()
        show()
    }

    fun onFilterClick(filter: FilterUiModel) {
        // Tapping the selected chip clears the filter; tapping any other chip selects its sport.
        sportId = if (filter.selected) null else filter.sportId
        show()
    }

    fun onReloadMainContentStream() {
        // Dropping the cache makes load show the loader again and lets a failure show the error
        // view.
        games = null
        load()
    }

    /** The games are fetched again on each return to the screen (live scores move on). */
    fun resume() = load()

    fun pause() {
        loadJob?.cancel()
    }

    private fun load() {
        loadJob?.cancel()
        // With games cached, the old content stays during a refresh and a failed refresh leaves it
        // in place; only without a cache do the loader and the error screen appear.
        if (games == null) state.value = SearchUiState.Loading
        loadJob = viewModelScope.launchCatching({
            if (games == null) state.value = SearchUiState.Error(R.string.special_event_search_error, R.string.try_again_text, 0L)
        }) {
            games = gamesRepository.getGames(eventId)
            show()
        }
    }

    private fun show() {
        // Nothing is drawn until the first load succeeds, so the loader or the error view stays.
        val games = games ?: return
        val sport = sportId
        fun List<PopularEvent>.bySport() = filter { sport == null || it.sportId == sport }
        val live = games.live.bySport()
        val line = games.line.bySport()
        if (query.isEmpty()) {
            // Chips are built from all live and upcoming games, before the sport filter, so other
            // sports stay on offer while one is selected.
            val sports = (games.live + games.line).distinctBy { it.sportId }
            state.value = SearchUiState.Content(
                searchItems = liveItems(live) + line.take(NEAREST).let { near ->
                    if (near.isEmpty()) emptyList() else listOf(NearHeaderUiModel) + near.map(::GameCardUiModel)
                },
                filters = sports.map { FilterUiModel(it.sportId, it.sportName, it.sportId == sport) },
            )
            return
        }
        fun List<PopularEvent>.matching() = filter { game ->
            listOf(game.team1, game.team2, game.champName).any { it.contains(query, ignoreCase = true) }
        }
        val history = games.history.bySport().matching()
        val items = liveItems(live.matching()) +
            line.matching().headed(R.string.special_event_search_line, ::GameCardUiModel) +
            history.headed(R.string.special_event_search_results, ::ResultGameCardUiModel)
        // Each block appears only when it has games; when all three are empty, the nothing-found
        // state shows.
        state.value = if (items.isEmpty()) SearchUiState.Empty(R.string.nothing_found) else SearchUiState.Results(items)
    }

    private fun liveItems(live: List<PopularEvent>): List<AdapterItem> =
        if (live.isEmpty()) emptyList() else listOf(SearchHeaderUiModel(resourceManager.getString(R.string.live_new), true)) + live.map(::GameCardUiModel)

    private fun List<PopularEvent>.headed(title: Int, item: (PopularEvent) -> AdapterItem): List<AdapterItem> =
        if (isEmpty()) emptyList() else listOf(SearchHeaderUiModel(resourceManager.getString(title), false)) + map(item)

    companion object {
        const val EVENT_ID = "SEARCH_EVENT_ID"
        private const val KEY_QUERY = "KEY_QUERY"
        private const val KEY_SPORT = "KEY_SPORT"
        private const val NEAREST = 5
    }
}
