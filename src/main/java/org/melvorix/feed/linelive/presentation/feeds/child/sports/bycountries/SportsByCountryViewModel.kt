/*
 * Loads the followed countries and then their sports into the inherited list, and keeps the
 * multiselect state for the fragment. Every load runs the same two steps: at start, on refresh and
 * after a country is removed. Only the source of the country list differs, so the sports follow
 * the latest countries. The empty view's message depends on whether any country is left.
 */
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
import org.melvorix.feed.linelive.presentation.feeds.child.sports.SportsListViewModel
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import sportsfeedmodels.ItemModel

/**
 * The sports of the countries the user follows (the countries above them, each with its remove
 * button; see [SportsListViewModel]). Removing a country drops its sports; with no country left
 * the list says so.
 */
class SportsByCountryViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val screenType: LineLiveScreenType,
    private val repository: LineLiveRepository,
    lottieConfigurator: LottieConfigurator,
) : SportsListViewModel(screenType, lottieConfigurator) {

    private val countries = MutableStateFlow<List<CountryItem>>(emptyList())
    private val selection = MutableStateFlow<SelectionState>(SelectionState.Hidden)

    val countriesState: Flow<List<CountryItem>> get() = countries
    val selectionState: Flow<SelectionState> get() = selection

    init {
        // The call is passed as a suspend lambda, so it runs inside load's coroutine and any
        // failure is caught there.
        load { repository.followedCountries() }
    }

    fun onRefresh() {
        refreshing.value = true
        load { repository.followedCountries() }
    }

    /** [position] in the countries shown: that country is followed no more. */
    fun onFollowedCountryRemoveClicked(position: Int) {
        // A stale position, say 4 while three countries are shown, is ignored.
        val country = countries.value.getOrNull(position) ?: return
        // unfollow supplies the remaining countries, so the row and the sports reload without a
        // separate followedCountries call.
        load { repository.unfollow(country.id) }
    }

    private fun load(followed: suspend () -> List<FeedCountry>) {
        viewModelScope.launch {
            try {
                // Countries are set before the sports because setting sports reads emptyMessage,
                // which must already see the new country list.
                countries.value = followed().map { CountryItem(it.id, it.name) }
                sports = repository.sports(screenType.live, byCountries = true).map { ItemModel(it.id, it.name, it.count) }
            } catch (e: Exception) {
                // If the countries step fails, the sports are not reloaded. If only the sports
                // step fails, the new countries stay shown. Either way, retry goes through
                // onRefresh, which reloads the followed countries.
                showError(::onRefresh)
            }
            // Runs after success and failure alike, so the spinner always stops.
            refreshing.value = false
        }
    }

    override val emptyMessage: Int
        get() = if (countries.value.isEmpty()) R.string.feed_no_followed_countries else super.emptyMessage

    fun onSelectionCountChanged(count: Int, id: Long, ids: Set<Long>) {
        // The total is the full loaded list, not the filtered one.
        selection.value = SelectionState.Visible(ids, count, sports.size)
    }

    fun setMultiselect(enabled: Boolean) {
        // No ids are kept between sessions. Each time multiselect is turned on the selection
        // starts empty, so 12 sports give Visible(empty, 0, 12).
        selection.value = if (enabled) SelectionState.Visible(emptySet(), 0, sports.size) else SelectionState.Hidden
    }

    sealed interface SelectionState {
        data object Hidden : SelectionState
        data class Visible(val selectedIds: Set<Long>, val selectedCount: Int, val totalCount: Int) : SelectionState
    }

    @AssistedFactory
    interface Factory : ViewModelFactory2<SportsByCountryViewModel>
}
