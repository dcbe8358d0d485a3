/*
 * Builds the filter list from the server's sports and the shared filter, holding the choice as a
 * set of championship ids. Loading expands the saved filter into that set and keeps a copy as
 * saved. Each tap changes the chosen or expanded set and redraws through show, which shows the
 * confirm button only while chosen differs from saved. Confirming folds the set back into sport
 * and championship ids for the shared data source, which the SwipeX screen collects.
 */
package org.melvorix.swipex.impl.presentation.filter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.swipex.impl.R
import org.melvorix.swipex.impl.data.SwipexFilter
import org.melvorix.swipex.impl.data.SwipexLocalDataSource
import org.melvorix.swipex.impl.data.SwipexRepository
import org.melvorix.swipex.impl.data.SwipexSport
import org.melvorix.swipex.impl.presentation.models.FilterChampsUiModel
import org.melvorix.swipex.impl.presentation.models.FilterSportsUiModel
import org.melvorix.swipex.impl.presentation.models.SwipexFilterParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * The SwipeX filter: sports that expand into their championships, each checked alone or all of a
 * sport at once. Confirming a changed choice saves it for the SwipeX screen, unless it has no
 * events; the menu's reset clears the choice (nothing chosen: every sport).
 */
class SwipexFilterViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val params: SwipexFilterParams,
    private val router: Router,
    private val repository: SwipexRepository,
    private val localDataSource: SwipexLocalDataSource,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    sealed interface UiState {
        data class Content(val items: List<AdapterItem>, val showConfirmButton: Boolean) : UiState
        object Loading : UiState
        data class Error(val lottieConfig: LottieConfig) : UiState
    }

    sealed interface Event {
        data class ShowMessage(val messageResId: Int) : Event
        object NoEvents : Event
    }

    private val uiState = MutableStateFlow<UiState>(UiState.Loading)
    private val events = Channel<Event>(Channel.UNLIMITED)

    private var sports: List<SwipexSport> = emptyList()
    private val expanded = mutableSetOf<Long>()
    /** The chosen championships. */
    private var chosen = setOf<Long>()
    /**
     * The choice as loaded; show compares it with chosen to decide whether the confirm button
     * appears.
     */
    private var saved = setOf<Long>()

    init {
        // An id of 0 means no sport opens expanded.
        params.expandSportId.takeIf { it != 0L }?.let(expanded::add)
        load()
    }

    fun getUiState(): StateFlow<UiState> = uiState

    fun getEvents(): Flow<Event> = events.receiveAsFlow()

    private fun load() {
        uiState.value = UiState.Loading
        viewModelScope.launch {
            try {
                sports = repository.sports()
                val filter = localDataSource.filter.value
                // A championship counts as chosen when its id is saved. It also counts when its
                // whole sport is saved and none of that sport's championships are saved on their
                // own. Example: sportIds {1} and champIds {20}, with sport 1 holding 10 and 11 and
                // sport 2 holding 20 and 21, gives {10, 11, 20}.
                saved = sports.flatMap { sport ->
                    sport.champs.map { it.id }.filter { it in filter.champIds || sport.id in filter.sportIds && sport.champs.none { c -> c.id in filter.champIds } }
                }.toSet()
                chosen = saved
                show()
            } catch (e: Exception) {
                // The retry action reruns load, which shows the loader first.
                uiState.value = UiState.Error(
                    lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.swipex_load_error, R.string.swipex_retry, ::load)
                )
            }
        }
    }

    private fun show() {
        val items = sports.flatMap { sport ->
            val champIds = sport.champs.map { it.id }
            // A sport row is checked only when every one of its championships is in chosen. Its
            // championship rows follow it only while it is expanded.
            val row = FilterSportsUiModel(sport.id, sport.name, chosen.containsAll(champIds), sport.id in expanded)
            listOf<AdapterItem>(row) + if (row.expanded) sport.champs.map { FilterChampsUiModel(sport.id, it.id, it.name, it.id in chosen) } else emptyList()
        }
        uiState.value = UiState.Content(items, showConfirmButton = chosen != saved)
    }

    fun onClickOnSport(sport: FilterSportsUiModel) {
        // remove returns false when the id was absent, so the same tap toggles expansion both
        // ways.
        if (!expanded.remove(sport.id)) expanded.add(sport.id)
        show()
    }

    fun onSelectedSport(sport: FilterSportsUiModel) {
        val champIds = sports.first { it.id == sport.id }.champs.map { it.id }
        // If all the sport's championships are chosen they are all removed; otherwise all are
        // added, so a partly chosen sport becomes fully chosen.
        chosen = if (chosen.containsAll(champIds)) chosen - champIds.toSet() else chosen + champIds
        show()
    }

    fun onClickOnChamp(champ: FilterChampsUiModel) {
        chosen = if (champ.id in chosen) chosen - champ.id else chosen + champ.id
        show()
    }

    fun onMenuClick() {
        // The empty set means every sport, and it is not saved until confirmed.
        chosen = emptySet()
        show()
    }

    fun onBackPressed() = router.exit()

    /** A sport with all its championships chosen is kept as the sport, the others as their championships. */
    fun onConfirmClick() {
        val chosenSports = sports.filter { sport -> sport.champs.isNotEmpty() && chosen.containsAll(sport.champs.map { it.id }) }
        // An empty choice counts the events of every championship. When the total is 0, confirm
        // sends NoEvents and leaves the saved filter untouched.
        val eventsCount = sports.flatMap { it.champs }.filter { chosen.isEmpty() || it.id in chosen }.sumOf { it.eventsCount }
        if (eventsCount == 0) {
            events.trySend(Event.NoEvents)
            return
        }
        // Continuing the example, chosen {10, 11, 20} is saved as sportIds {1} and champIds {20},
        // which load turns back into the same set.
        localDataSource.filter.value = SwipexFilter(
            sportIds = chosenSports.map { it.id }.toSet(),
            champIds = chosen - chosenSports.flatMap { sport -> sport.champs.map { it.id } }.toSet(),
        )
        router.exit()
    }

    fun logDialogOkClick() = Unit
}
