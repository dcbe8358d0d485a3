/*
 * Extends the shared list view model: it loads the games for every user when created, and loads
 * the balance only for a signed-in one. gamesState combines the loaded games with the filter
 * repository's category, so a category applied on the filter screen filters again without a
 * reload. A game id passed in GAME_ID_TO_OPEN is opened at most once, from the onGamesLoaded hook
 * after loading.
 */
package org.melvorix.games_list.features.games.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import app.games.router.OneXGamesFavoritesScreen
import app.games.router.OneXGamesFilterScreen
import app.games.router.OneXGamesPromoScreen
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_list.domain.OneXGame
import org.melvorix.games_list.domain.OneXGamesFilterRepository
import org.melvorix.games_list.features.OneXGamesListViewModel
import org.melvorix.ui_common.router.OneXRouter

/**
 * All games of the chosen category, the games balance of a signed-in user, and a game asked for
 * by id ([GAME_ID_TO_OPEN]) opened once the list is loaded.
 */
class OneXGamesAllGamesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    repository: OneXGamesListRepository,
    screens: OneXGameScreens,
    router: OneXRouter,
    private val filterRepository: OneXGamesFilterRepository,
    private val gamesInteractor: GamesInteractor
) : OneXGamesListViewModel(repository, screens, router, savedStateHandle[AUTHORIZED] ?: false) {

    private val balance = MutableStateFlow<Balance?>(null)

    init {
        load()
        if (authorized) updateBalance()
    }

    /** The games of the chosen category; null while loading. */
    fun gamesState(): Flow<List<GpResult>?> = combine(games, filterRepository.categoryId()) { list, categoryId ->
        list?.let { filterRepository.filter(it, categoryId).map(OneXGame::result) }
    }

    fun balance(): StateFlow<Balance?> = balance

    override fun onGamesLoaded() {
        // A missing key defaults to 0. Any id of 0 or less means there is nothing to open.
        val gameId = savedStateHandle[GAME_ID_TO_OPEN] ?: 0L
        if (gameId <= 0L) return
        // Cleared before opening, so a later load, or a view model recreated from saved state,
        // does not open the same game again.
        savedStateHandle[GAME_ID_TO_OPEN] = 0L
        // If gameOf finds no loaded game with this id, nothing opens and the id is already
        // cleared.
        gameOf(gameId)?.let { onGameClick(it.gameType, it.gameName) }
    }

    fun updateBalance() {
        viewModelScope.launch {
            try {
                // On failure the error goes to the base showError and the last balance stays
                // shown.
                balance.value = gamesInteractor.loadBalance()
            } catch (throwable: Throwable) {
                showError(throwable)
            }
        }
    }

    fun onBalanceSelected(selected: Balance) {
        // Set in the interactor and published locally at once, so the bar shows the choice without
        // reloading.
        gamesInteractor.setActiveBalance(selected)
        balance.value = selected
    }

    fun onFilterClick() = router.navigateTo(OneXGamesFilterScreen())

    fun onFavoritesClick() = router.navigateTo(OneXGamesFavoritesScreen(authorized))

    fun onPromoClick() = router.navigateTo(OneXGamesPromoScreen())

    companion object {
        const val AUTHORIZED = "AUTHORIZED"
        const val GAME_ID_TO_OPEN = "GAME_ID_TO_OPEN"
    }
}
