/*
 * Loads the championships of the given sports once and keeps them in `champs`. The query and open
 * groups are plain fields, and every change to either re-runs `show()`, which rebuilds `items`
 * without a new request. `load` flips `loading` around the request, and on failure shows a retry
 * view that calls `load` again. Selection counts come from the adapter, and the total is the
 * number of championships loaded.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.champs.items

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import champsmodels.ChampsItemUiModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.favorites.api.domain.models.EditFavoriteChampModel
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.domain.models.LiveExpressTabType
import org.melvorix.feed.linelive.data.FeedChamp
import org.melvorix.feed.linelive.data.LineLiveRepository
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/**
 * The championships of the sports picked, grouped by country, favourites first in each group. A
 * group opens or closes on a tap; while the search has a query every group is open and only the
 * championships whose name or country holds it are listed. A championship opens its games' page.
 */
class ChampsItemsViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val screenType: LineLiveScreenType,
    private val repository: LineLiveRepository,
    lottieConfigurator: LottieConfigurator,
) : AbstractItemsViewModel(lottieConfigurator) {

    /**
     * With no ids in the arguments the set is empty, and the request is sent with an empty sport
     * list.
     */
    private val sportIds: Set<Long> = savedStateHandle.get<LongArray>(ChampsItemsFragment.SPORT_IDS_KEY)?.toSet().orEmpty()
    private val items = MutableStateFlow<List<ChampsItemUiModel>>(emptyList())
    private val loading = MutableStateFlow(true)
    private val selection = MutableStateFlow<SelectionState>(SelectionState.Hidden)
    /**
     * Last list from the server, updated locally after favourite changes.
     */
    private var champs: List<FeedChamp> = emptyList()
    /**
     * Country ids of open groups; ignored while a query is set.
     */
    private var expanded: Set<Long> = emptySet()
    private var query = ""

    val itemsState: Flow<List<ChampsItemUiModel>> get() = items
    val loadingState: Flow<Boolean> get() = loading
    val selectionState: Flow<SelectionState> get() = selection

    init {
        load()
    }

    private fun load() {
        loading.value = true
        viewModelScope.launch {
            try {
                champs = repository.champs(screenType.live, sportIds)
                show()
            } catch (e: Exception) {
                // Retry calls `load` again, which sets `loading` back to true.
                showError(::load)
            }
            // Runs after either branch, so the spinner always stops.
            loading.value = false
        }
    }

    private fun show() {
        // An empty query matches every championship, because `contains("")` is true.
        val found = champs.filter { it.name.contains(query, ignoreCase = true) || it.countryName.contains(query, ignoreCase = true) }
        // `groupBy` keeps countries in the order they first appear. Example: A(x), B(y), C(x) give
        // group x with A and C, then group y with B.
        items.value = found.groupBy { it.countryId }.flatMap { (countryId, list) ->
            val open = query.isNotEmpty() || countryId in expanded
            // The group count covers only the championships that match the query, not all of the
            // country's championships.
            val group = ChampsItemUiModel.Group(countryId, list.first().countryName, list.size, open)
            // The sort is stable, so favourites come first and each part keeps the server's order.
            if (!open) listOf(group) else listOf(group) + list.sortedByDescending { it.favorite }.map { champ ->
                ChampsItemUiModel.Champ(
                    champ.id, countryId, champ.sportId, champ.name, champ.gamesCount, champ.favorite,
                    if (champ.live) LiveExpressTabType.LIVE else LiveExpressTabType.LINE,
                )
            }
        }
        // Decided on the matches, so a closed group with matches still counts as shown.
        showEmptyWhen(found.isEmpty())
    }

    fun onQueryChanged(text: String) {
        // Trimming makes a whitespace-only query act as no query.
        query = text.trim()
        show()
    }

    fun onGroupClicked(groupId: Long) {
        expanded = if (groupId in expanded) expanded - groupId else expanded + groupId
        show()
    }

    fun onFavoriteStateChanged(model: EditFavoriteChampModel, favorite: Boolean) {
        viewModelScope.launch {
            try {
                val mark = repository.setFavorite(model.champId, favorite)
                // Stores the mark the server returned, which can differ from the one requested.
                champs = champs.map { if (it.id == model.champId) it.copy(favorite = mark) else it }
                show()
            } catch (e: Exception) {
                viewActions.send(AbstractItemsViewModel.ViewAction.CustomAction(FavoriteNotSaved))
            }
        }
    }

    /** The championship [subId] of the group [id] opens its games, the feed's next page, under [title]. */
    fun onSubItemClicked(id: Long, subId: Long, tabType: LiveExpressTabType, title: String) {
        // Matching both the championship and its country means an unknown pair sends no action.
        val champ = champs.firstOrNull { it.id == subId && it.countryId == id } ?: return
        viewModelScope.launch { viewActions.send(AbstractItemsViewModel.ViewAction.CustomAction(OpenGames(champ.id, title))) }
    }

    fun setMultiselect(enabled: Boolean) {
        // Entering multiselect always starts at 0 selected out of every loaded championship,
        // filtered or not.
        selection.value = if (enabled) SelectionState.Visible(emptySet(), 0, champs.size) else SelectionState.Hidden
    }

    fun onSelectionCountChanged(count: Int, id: Long, ids: Set<Long>) {
        // `count` and `ids` come together from the adapter; the total is taken from `champs` at
        // this moment.
        selection.value = SelectionState.Visible(ids, count, champs.size)
    }

    /**
     * Sent to the fragment, which passes the id and title on to the shared feed view model.
     */
    data class OpenGames(val champId: Long, val title: String) : AbstractItemsViewModel.ViewAction.Action

    /** The server did not take a favourite mark: the star stays as it was. */
    data object FavoriteNotSaved : AbstractItemsViewModel.ViewAction.Action

    /**
     * `Visible` carries the ids so the fragment can give the adapter back its ticks.
     */
    sealed interface SelectionState {
        data object Hidden : SelectionState
        data class Visible(val selectedIds: Set<Long>, val selectedCount: Int, val totalCount: Int) : SelectionState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<ChampsItemsViewModel>
}
