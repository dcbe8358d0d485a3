/*
 * Keeps a searchable list of countries for a country-choice screen and reports the picked country
 * back as a one-time action. The screen collects the content state, which on start reruns the
 * search with the query saved in SavedStateHandle. Each query change trims the text, saves it and
 * restarts the search job. Clicks look the country up again by id before emitting the exit action,
 * and failures are turned into ShowError actions.
 */
package org.melvorix.personal.impl.presentation.countries

import geomappers.CountryItemMapper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import countrymodels.CountryItem
import countrymappers.CountryUiMapper
import com.melvorix.onexcore.utils.ext.cancelJob
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.scenarios.GetCountriesWithoutBlockedScenario
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.impl.presentation.countries.models.PersonalCountryUiModel
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import coroutines.AppDispatchers

class CountryChoiceViewModel(
    private val params: CountryChoiceScreenParams,
    private val dispatchers: AppDispatchers,
    private val getCountriesWithoutBlockedScenario: GetCountriesWithoutBlockedScenario,
    private val savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Holds the running search so the next query can cancel it, leaving only the latest query able
     * to emit content.
     */
    private var searchJob: Job? = null

    /**
     * Stays Loading until the first search finishes.
     */
    private val contentState = MutableStateFlow<ContentState>(ContentState.Loading)
    private val actions = OneExecuteActionFlow<Action>()

    /**
     * Every new collector reruns the search with the saved query, so a restored screen shows the
     * same filtered list; a missing key becomes an empty query, which lists every country.
     */
    fun getContentState(): Flow<ContentState> = contentState.onStart {
        val query = savedStateHandle.get<String>(QUERY_KEY).orEmpty()
        setFilteredItems(query)
    }

    fun getActions(): Flow<Action> = actions

    /**
     * Case-insensitive substring match, so "ger" keeps both "Germany" and "Algeria"; a blank query
     * returns the list unchanged.
     */
    private fun filterItems(items: List<CountryItem>, query: String): List<CountryItem> =
        if (query.isBlank()) items
        else items.filter { it.name.contains(query, true) }

    /**
     * If emitting the error itself fails, the exception is only printed.
     */
    fun handleError(throwable: Throwable) {
        viewModelScope.launchSafely(
            dispatcher = dispatchers.main,
            block = { actions.emit(Action.ShowError) },
            onError = Throwable::printStackTrace,
        )
    }

    // A failed search shows an empty result together with the error.
    private fun handleSearchError(throwable: Throwable) {
        // If these emissions fail, handleError tries once more to show the error.
        viewModelScope.launchSafely(
            dispatcher = dispatchers.io,
            block = {
                contentState.emit(ContentState.EmptySearchResult)
                actions.emit(Action.ShowError)
            },
            onError = ::handleError,
        )
    }

    /**
     * The country is fetched again by id, and if no country matches, the click emits nothing.
     */
    fun onItemClicked(item: PersonalCountryUiModel.Item) {
        viewModelScope.launchSafely(
            dispatcher = dispatchers.main,
            block = {
                val selectedCountry =
                    getCountriesWithoutBlockedScenario().firstOrNull { it.id == item.id }
                        ?: return@launchSafely

                actions.emit(Action.ExitWithResult(CountryItemMapper.map(selectedCountry)))
            },
            onError = ::handleError,
        )
    }

    fun onQueryChanged(value: String) {
        // The trimmed text is both saved and searched, so a restored query matches what was last
        // filtered.
        val trimmedQuery = value.trim()
        savedStateHandle[QUERY_KEY] = trimmedQuery
        setFilteredItems(trimmedQuery)
    }

    private fun setFilteredItems(query: String) {
        // Stops the previous search before starting a new one, so an older, slower result cannot
        // overwrite a newer one.
        cancelJob(searchJob)
        searchJob = viewModelScope.launchSafely(
            dispatcher = dispatchers.io,
            block = {
                val countries: List<CountryItem> = getCountriesWithoutBlockedScenario()
                val mappedCountries = CountryUiMapper.map(
                    countries = filterItems(countries, query),
                    selectedCountryId = params.selectedCountryId,
                    isFiltered = query.isNotBlank(),
                )
                if (mappedCountries.isEmpty()) {
                    // A mapped list with no entries is shown as an empty search result rather than
                    // as an empty Loaded list.
                    contentState.emit(ContentState.EmptySearchResult)
                } else {
                    contentState.emit(ContentState.Loaded(mappedCountries))
                }
            },
            onError = ::handleSearchError,
        )
    }

    sealed interface ContentState {
        data object Loading : ContentState
        data class Loaded(val items: List<PersonalCountryUiModel>) : ContentState
        data object EmptySearchResult : ContentState
    }

    sealed interface Action {
        data object ShowError : Action
        data class ExitWithResult(val item: GeoCountry) : Action
    }

    companion object {
        private const val QUERY_KEY = "QUERY_KEY"
    }
}
