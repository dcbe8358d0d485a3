/*
 * Loads every sport of the line or live feed, not narrowed by country, into the inherited list,
 * and tracks which sports are picked in multiselect. When the view model is built it sends a
 * Single action carrying the pick limit, then starts the first load. Refresh and retry run that
 * same load. The picks are held in two places. selectedIds keeps the chosen ids across multiselect
 * toggles and restoreSelection. The selection flow carries what the view draws: Hidden, or Visible
 * with counts measured against all loaded sports.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.all

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.data.LineLiveRepository
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.SportsListViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import sportsfeedmodels.ItemModel

/**
 * All the sports of the line or live feed (see [SportsListViewModel]); in multiselect the sports
 * picked are counted, at most [MAX_SELECTED] of them.
 */
class SportItemsViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val screenType: LineLiveScreenType,
    private val repository: LineLiveRepository,
    lottieConfigurator: LottieConfigurator,
) : SportsListViewModel(screenType, lottieConfigurator) {

    private val selection = MutableStateFlow<SelectionState>(SelectionState.Hidden)
    private var selectedIds: Set<Long> = emptySet()

    val selectionState: Flow<SelectionState> get() = selection
    val currentSelectionState: SelectionState get() = selection.value

    init {
        // Sent once, when the view model is built, so the list learns how many sports may be
        // picked.
        viewModelScope.launch { viewActions.send(AbstractItemsViewModel.ViewAction.CustomAction(CustomAction.Single(MAX_SELECTED))) }
        load()
    }

    fun onRefresh() {
        refreshing.value = true
        load()
    }

    fun onRetry() = load()

    private fun load() {
        viewModelScope.launch {
            try {
                // Setting sports refreshes the filtered list and the empty view. On failure the
                // previous sports stay, and showError gets onRetry, which runs this load again.
                sports = repository.sports(screenType.live, byCountries = false).map { ItemModel(it.id, it.name, it.count) }
            } catch (e: Exception) {
                showError(::onRetry)
            }
            // Runs after success and failure alike, so a pull-to-refresh spinner always stops.
            refreshing.value = false
        }
    }

    /** A sport of the screen [screenName] was tapped: it opens its championships. */
    fun onItemClick(screenName: String, id: Long) = onItemClick(id)

    /**
     * The ids are kept until multiselect is turned off. The total is sports.size, the whole loaded
     * list rather than the filtered one.
     */
    fun onSelectionCountChanged(count: Int, id: Long, ids: Set<Long>) {
        selectedIds = ids
        selection.value = SelectionState.Visible(ids, count, sports.size)
    }

    fun setMultiselect(enabled: Boolean) {
        if (!enabled) selectedIds = emptySet()
        // Turning multiselect on shows the ids kept so far, so three restored ids over 20 sports
        // give Visible(ids, 3, 20). Turning it off clears them first, so the next session starts
        // empty.
        selection.value = if (enabled) SelectionState.Visible(selectedIds, selectedIds.size, sports.size) else SelectionState.Hidden
    }

    fun restoreSelection(ids: LongArray) {
        // Only the stored ids change; nothing is published until setMultiselect or a count change
        // builds a new Visible.
        selectedIds = ids.toSet()
    }

    sealed interface CustomAction : AbstractItemsViewModel.ViewAction.Action {
        /** The most sports the list lets the user pick. */
        data class Single(val value: Int) : CustomAction

        /** Open the championships of the sports [second] of the [first] feed, titled [third]. */
        data class Multi(val first: LineLiveScreenType, val second: Set<Long>, val third: String) : CustomAction
    }

    sealed interface SelectionState {
        data object Hidden : SelectionState
        data class Visible(val selectedIds: Set<Long>, val selectedCount: Int, val totalCount: Int) : SelectionState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<SportItemsViewModel>

    private companion object {
        const val MAX_SELECTED = 10
    }
}
