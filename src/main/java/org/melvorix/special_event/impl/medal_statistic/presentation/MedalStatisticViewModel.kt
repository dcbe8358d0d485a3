/*
 * Drives the medal-table screen of one event. Each load replaces the cached response and redraws
 * it through showTable, which applies the country search in memory. A discipline change sends a
 * new request, while typing only re-filters the cache. The discipline is kept in SavedStateHandle,
 * with an empty string meaning all disciplines. A picker request is posted as a one-shot state
 * that the view clears with onSingleEventHandled.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.client1.R
import org.melvorix.special_event.impl.medal_statistic.data.MedalStatisticRepository
import org.melvorix.special_event.impl.medal_statistic.data.MedalStatisticResponse
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.DisciplineUiModel
import org.melvorix.special_event.impl.medal_statistic.presentation.adapters.MedalsStatisticUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager

/** The medal table of one event: by discipline, searched by country. */
class MedalStatisticViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    @Named(EVENT_ID) private val eventId: Int,
    private val repository: MedalStatisticRepository,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    private val uiState = MutableStateFlow<MedalStatisticUiStateModel>(MedalStatisticUiStateModel.Loading)
    /**
     * Holds the pending one-shot event, and None means nothing is pending. As a StateFlow it keeps
     * the event until it is cleared, so a new collector receives it again.
     */
    private val singleEvents = MutableStateFlow<SingleEvent>(SingleEvent.None)

    /**
     * The last loaded response: null until a load succeeds, and kept when a later load fails.
     */
    private var table: MedalStatisticResponse? = null
    private var loadJob: Job? = null

    private var discipline: String
        get() = savedStateHandle[KEY_DISCIPLINE] ?: ALL
        set(value) = savedStateHandle.set(KEY_DISCIPLINE, value)

    private var query: String = ""

    init {
        update(false)
    }

    fun getUiState(): Flow<MedalStatisticUiStateModel> = uiState

    fun getEventSingleEvents(): Flow<SingleEvent> = singleEvents

    /** Loads the table again; [force] also while a load runs. */
    fun update(force: Boolean) {
        // Without force, a running load is kept. With force, it is cancelled and replaced, for
        // example after a discipline change.
        if (loadJob?.isActive == true && !force) return
        loadJob?.cancel()
        val shown = uiState.value
        // Rows already shown stay visible with a loading flag; from any other state the
        // full-screen loader shows.
        uiState.value = if (shown is MedalStatisticUiStateModel.Content) shown.copy(isLoading = true) else MedalStatisticUiStateModel.Loading
        loadJob = viewModelScope.launchCatching(::onError) {
            table = repository.getMedals(eventId, discipline)
            showTable()
        }
    }

    fun onGoBack() {
        router.exit()
    }

    fun onFilterClicked() {
        // An all-disciplines entry with an empty id comes first, then the response's disciplines.
        // Before any load, only that entry is offered, and missing ids or titles become empty
        // strings.
        val disciplines = listOf(ALL to resourceManager.getString(R.string.special_event_all_disciplines)) +
            table?.disciplines.orEmpty().map { it.id.orEmpty() to it.title.orEmpty() }
        singleEvents.value = SingleEvent.Picker(
            disciplines.mapIndexed { index, (id, title) ->
                DisciplineUiModel(selected = id == discipline, title = title, discipline = id, isLastItem = index == disciplines.lastIndex)
            },
            discipline,
        )
    }

    /** The toolbar opens the search field itself. */
    fun onSearchClicked() = Unit

    fun onSearchQueryChanged(query: String) {
        this.query = query.trim()
        // Before the first load there is nothing to filter; the next showTable call applies the
        // stored query.
        if (table != null) showTable()
    }

    fun onDisciplineSelected(discipline: String) {
        // Picking the current discipline again does nothing and starts no reload.
        if (discipline == this.discipline) return
        this.discipline = discipline
        // The load is forced so that a request for the previous discipline is cancelled.
        update(true)
    }

    fun onSingleEventHandled() {
        singleEvents.value = SingleEvent.None
    }

    private fun showTable() {
        // Keeps countries whose name contains the query, ignoring case; an empty query keeps every
        // row. Missing numbers show as zero, so a null gold count renders as "0".
        val rows = table?.medals.orEmpty()
            .filter { it.countryName.orEmpty().contains(query, ignoreCase = true) }
            .map {
                MedalsStatisticUiModel(
                    countryId = it.countryId ?: 0L,
                    place = it.place ?: 0,
                    title = it.title.orEmpty(),
                    countryName = it.countryName.orEmpty(),
                    gold = (it.gold ?: 0).toString(),
                    silver = (it.silver ?: 0).toString(),
                    bronze = (it.bronze ?: 0).toString(),
                )
            }
        // The nothing-found view shows both for an empty table and when the search excludes every
        // row.
        uiState.value = if (rows.isEmpty()) {
            MedalStatisticUiStateModel.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.nothing_found))
        } else {
            // filterApplied is true for any specific discipline, and isLoading false ends a
            // refresh.
            MedalStatisticUiStateModel.Content(rows, filterApplied = discipline != ALL, isLoading = false)
        }
    }

    private fun onError(throwable: Throwable) {
        // Any load failure replaces the screen with the error view, even over rows already shown;
        // its retry forces a reload.
        uiState.value = MedalStatisticUiStateModel.Error(
            lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.data_retrieval_error, R.string.try_again_text, { update(true) })
        )
    }

    companion object {
        const val EVENT_ID = "SPECIAL_EVENT_ID"
        private const val KEY_DISCIPLINE = "DISCIPLINE"
        private const val ALL = ""
    }
}
