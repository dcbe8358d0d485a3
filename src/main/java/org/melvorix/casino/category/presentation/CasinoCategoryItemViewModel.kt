/*
 * Serves a category page from the partition's entry in CasinoProvidersFilter. The checked set
 * drives the games pager, chip taps rewrite it, and the filters screen opens for the same
 * partition. Providers load once at creation. Games are built on the first request and kept for
 * the view model's life. Game taps go to the open-game delegate, and favorite toggles go to the
 * repository, with guests sent to the auth screen.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoProvidersFilter
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.navigation.CasinoFiltersScreen
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/** A casino category's page: its games, narrowed to the providers checked in the partition's filter (chips or the filters screen). */
class CasinoCategoryItemViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    private val providers = MutableStateFlow<List<BrandUiModel>>(emptyList())
    private val gameUpdates = OneExecuteActionFlow<Game>()
    /**
     * Null until games() first runs; after that it holds the flow for every later call.
     */
    private var games: Flow<PagingData<Game>>? = null

    init {
        // A failed load is ignored and the provider list stays empty, which leaves only the All
        // chip.
        viewModelScope.launch { runCatching { repository.brands() }.onSuccess { providers.value = it } }
    }

    fun providers(): StateFlow<List<BrandUiModel>> = providers

    fun checkedProviders(partitionId: Int): Flow<Set<Long>> = CasinoProvidersFilter.checked(partitionId.toLong())

    /**
     * The first call's partition and category fix the cached flow, and later calls with other ids
     * get that same flow. Each distinct checked set starts a fresh pager, and flatMapLatest
     * cancels the pager for the previous set. For example, going from {} to {5} drops the
     * unfiltered paging.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun games(partitionId: Int, categoryId: Int): Flow<PagingData<Game>> = games
        ?: checkedProviders(partitionId).distinctUntilChanged().flatMapLatest { checked ->
            gamesPager(viewModelScope) { page, size -> repository.games(partitionId, categoryId, page, size, providerIds = checked) }
        }.also { games = it }

    /** A provider chip: [providerId] joins or leaves the filter; 0 ("all") clears it. */
    fun onProviderChipClick(partitionId: Int, providerId: Long) {
        // With {5, 7} checked, tapping 7 gives {5} and tapping 9 gives {5, 7, 9}. Tapping All (0)
        // gives {}. The new set flows back to both the chips and the pager.
        val checked = CasinoProvidersFilter.current(partitionId.toLong())
        CasinoProvidersFilter.set(
            partitionId.toLong(),
            when {
                providerId == 0L -> emptySet()
                providerId in checked -> checked - providerId
                else -> checked + providerId
            },
        )
    }

    fun onFiltersClick(partitionId: Int) = router.navigateTo(CasinoFiltersScreen(partitionId.toLong()))

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun gameUpdates(): Flow<Game> = gameUpdates

    /** [screenName]: the screen the game was tapped on. */
    fun onGameClick(screenName: String, game: Game) {
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun onUpdateFavoriteCLick(game: Game) {
        // Guests go to the auth screen. Otherwise the toggled game is emitted to gameUpdates, for
        // the fragment to redraw.
        if (!repository.isAuthorized()) return onAuthorizationRequired()
        viewModelScope.launch { repository.toggleFavorite(game, gameUpdates::emit, {}) {} }
    }

    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))
}
