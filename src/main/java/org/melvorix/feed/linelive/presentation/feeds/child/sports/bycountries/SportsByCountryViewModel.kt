package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import countries.CountryItem
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.melvorix.client1.R
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.data.FeedCountry
import org.melvorix.feed.linelive.data.LineLiveRepository
import org.melvorix.feed.linelive.presentation.feeds.child.AbstractItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import sportsfeedmodels.ItemModel

/**
 * The sports of the countries the user follows (the countries above them, each with its remove
 * button), narrowed by the feed's search query. Removing a country drops its sports; with no
 * country left the list says so. A sport opens its championships.
 */
class SportsByCountryViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val screenType: LineLiveScreenType,
    private val repository: LineLiveRepository,
    lottieConfigurator: LottieConfigurator,
) : AbstractItemsViewModel(lottieConfigurator) {

    private val refreshing = MutableStateFlow(false)
    private val countries = MutableStateFlow<List<CountryItem>>(emptyList())
    private val items = MutableStateFlow<List<ItemModel>>(emptyList())
    private val selection = MutableStateFlow<SelectionState>(SelectionState.Hidden)
    private var sports: List<ItemModel> = emptyList()
    private var query = ""

    val refreshingState: Flow<Boolean> get() = refreshing
    val countriesState: Flow<List<CountryItem>> get() = countries
    val itemsState: Flow<List<ItemModel>> get() = items
    val selectionState: Flow<SelectionState> get() = selection

    init {
        load { repository.followedCountries() }
    }

    fun onRefresh() {
        refreshing.value = true
        load { repository.followedCountries() }
    }

    /** [position] in the countries shown: that country is followed no more. */
    fun onFollowedCountryRemoveClicked(position: Int) {
        val country = countries.value.getOrNull(position) ?: return
        load { repository.unfollow(country.id) }
    }

    private fun load(followed: suspend () -> List<FeedCountry>) {
        viewModelScope.launch {
            try {
                countries.value = followed().map { CountryItem(it.id, it.name) }
                sports = repository.sports(screenType.live, byCountries = true).map { ItemModel(it.id, it.name, it.count) }
                show()
            } catch (e: Exception) {
                showError(::onRefresh)
            }
            refreshing.value = false
        }
    }

    fun onQueryChanged(text: String) {
        query = text.trim()
        show()
    }

    private fun show() {
        items.value = sports.filter { it.name.contains(query, ignoreCase = true) }
        showEmptyWhen(items.value.isEmpty(), if (countries.value.isEmpty()) R.string.feed_no_followed_countries else R.string.nothing_found)
    }

    fun onItemClick(id: Long) {
        val sport = sports.firstOrNull { it.id == id } ?: return
        viewModelScope.launch {
            viewActions.send(
                AbstractItemsViewModel.ViewAction.CustomAction(SportItemsViewModel.CustomAction.Multi(screenType, setOf(id), sport.name))
            )
        }
    }

    fun onSelectionCountChanged(count: Int, id: Long, ids: Set<Long>) {
        selection.value = SelectionState.Visible(ids, count, sports.size)
    }

    fun setMultiselect(enabled: Boolean) {
        selection.value = if (enabled) SelectionState.Visible(emptySet(), 0, sports.size) else SelectionState.Hidden
    }

    sealed interface SelectionState {
        data object Hidden : SelectionState
        data class Visible(val selectedIds: Set<Long>, val selectedCount: Int, val totalCount: Int) : SelectionState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<SportsByCountryViewModel>
}
