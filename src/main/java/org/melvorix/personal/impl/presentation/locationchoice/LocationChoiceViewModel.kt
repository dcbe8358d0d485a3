/*
 * Backs a screen where the user picks a region or a city from a searchable list. The screen
 * parameters decide which use case loads the choices. Each search reloads the full list, filters
 * it by a case-insensitive substring and publishes a loaded or empty state. Collecting the content
 * state starts a search with the query kept in saved state, and each query change is trimmed,
 * saved and searched again. Errors and the chosen item go out through the action flow.
 */
package org.melvorix.personal.impl.presentation.locationchoice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.ext.cancelJob
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.usecases.GetCityListWithTitleUseCase
import com.melvorix.onexuser.domain.usecases.GetRegionListWithTitleUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import mappers.createLocationUiModel
import models.LocationUiModel
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationTypeScreenParam
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import qd.AppDispatchers

class LocationChoiceViewModel(
    private val params: LocationChoiceScreenParams,
    private val getRegionListWithTitleUseCase: GetRegionListWithTitleUseCase,
    private val getCityListWithTitleUseCase: GetCityListWithTitleUseCase,
    private val dispatchers: AppDispatchers,
    private val savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Starts as Loading; afterwards only Loaded or EmptySearchResult are ever emitted, so Loading
     * is never shown again.
     */
    private val contentState = MutableStateFlow<ViewState>(ViewState.Loading)

    private val actions = OneExecuteActionFlow<ScreenEffect>()

    /**
     * Holds the running search so that a newer query can cancel it before starting its own.
     */
    private var searchJob: Job? = null

    fun getContentState(): Flow<ViewState> {
        // onStart runs for every new collector, so each collection runs the search again with the
        // saved query.
        return contentState.onStart {
            val query = savedStateHandle.get<String>(QUERY_KEY).orEmpty()
            setFilteredItems(query)
        }
    }

    val actionFlow: Flow<ScreenEffect> get() = actions

    /**
     * Fetches on every call with no caching here, so each search and each click loads the list
     * again.
     */
    private suspend fun fetchLocationItems(): List<RegistrationChoice> {
        return when (val type = params.locationType) {
            is LocationTypeScreenParam.ShowRegions -> {
                getRegionListWithTitleUseCase(type.countryId, type.selectedRegionId)
            }

            is LocationTypeScreenParam.ShowCities -> {
                getCityListWithTitleUseCase(type.regionId, type.selectedCityId)
            }
        }
    }

    /**
     * Sends ShowError; a failure while sending is only printed.
     */
    fun handleError(throwable: Throwable) {
        viewModelScope.launchCatching(
            onError = Throwable::printStackTrace,
            context = dispatchers.default
        ) {
            actions.send(ScreenEffect.ShowError)
        }
    }

    /**
     * A failed search leaves the screen on an empty result and also reports the error; if that
     * fails too, handleError takes over.
     */
    private fun handleSearchError(throwable: Throwable) {
        viewModelScope.launchCatching(
            onError = ::handleError,
            context = dispatchers.default
        ) {
            contentState.emit(ViewState.EmptySearchResult)
            actions.send(ScreenEffect.ShowError)
        }
    }

    fun onItemClicked(item: LocationUiModel.Location) {
        viewModelScope.launchCatching(
            onError = ::handleError,
            context = dispatchers.default
        ) {
            // Fetches the list again and matches by id so the result is the domain choice rather
            // than the UI model; if the id is no longer in the list, nothing is sent.
            val items = fetchLocationItems()
            val choice = items.firstOrNull { it.id == item.id }
                ?: return@launchCatching

            actions.send(ScreenEffect.ExitWithResult(choice))
        }
    }

    fun onQueryChanged(value: String) {
        val query = value.trim()
        // The trimmed query is saved so getContentState can restore the same search after the
        // state is recreated.
        savedStateHandle[QUERY_KEY] = query
        setFilteredItems(query)
    }

    private fun setFilteredItems(query: String) {
        // Cancelling first keeps a cancelled older search from overwriting the result of the newer
        // query.
        searchJob.cancelJob()
        searchJob = viewModelScope.launchCatching(
            onError = ::handleSearchError,
            context = dispatchers.default
        ) {
            val items = fetchLocationItems()
            // The flag is true for any non-blank query, telling the mapper that a search is
            // active.
            val filteredItems = filterItems(items, query).map { item ->
                createLocationUiModel(item, query.isNotBlank())
            }

            if (filteredItems.isEmpty()) {
                contentState.emit(ViewState.EmptySearchResult)
            } else {
                contentState.emit(ViewState.Loaded(filteredItems))
            }
        }
    }

    private fun filterItems(
        items: List<RegistrationChoice>,
        query: String
    ): List<RegistrationChoice> = if (query.isBlank()) {
        items
    } else {
        // Example: query "ber" matches both "Alberta" and "BERLIN"; a blank query returns every
        // item unchanged.
        items.filter { choice ->
            choice.text.contains(query, true)
        }
    }


    sealed interface ViewState {

        data object Loading : ViewState

        data class Loaded(val items: List<LocationUiModel>) : ViewState

        data object EmptySearchResult : ViewState

    }

    sealed interface ScreenEffect {

        data object ShowError : ScreenEffect

        data class ExitWithResult(val item: RegistrationChoice) : ScreenEffect

    }

    companion object {

        // Key of the search query in the saved state
        private const val QUERY_KEY = "QUERY_KEY"

    }
}
