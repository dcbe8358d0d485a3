/*
 * State and actions shared by the games list and the favourites screens. load first tries the
 * favourites, for a signed-in user only, then the games; a failure of the favourites is reported
 * but does not stop the games from loading. A failure of the games leaves an empty list, so the
 * screen stops loading, and onGamesLoaded runs only after a success. Opening a game goes through
 * OneXGameScreens and the router, and every error goes out once through errors.
 */
package org.melvorix.games_list.features

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_list.domain.OneXGame
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import wf.FavoriteGame

/**
 * What the games list and the favourites share: the games from the server, the user's favourites
 * (only for a signed-in user), a game opened by its screen, and errors as one-off events.
 */
abstract class OneXGamesListViewModel(
    private val repository: OneXGamesListRepository,
    private val screens: OneXGameScreens,
    protected val router: OneXRouter,
    protected val authorized: Boolean
) : ViewModel() {

    /** Null while loading. */
    protected val games = MutableStateFlow<List<OneXGame>?>(null)
    /**
     * Starts empty and stays empty for a guest, since load skips the favourites request when not
     * authorized.
     */
    private val favorites = MutableStateFlow<List<FavoriteGame>>(emptyList())
    /**
     * Each error is delivered once, which is how the fragments show it as a snackbar.
     */
    private val errors = OneExecuteActionFlow<Throwable>()

    fun favoriteGames(): StateFlow<List<FavoriteGame>> = favorites

    fun errors(): OneExecuteActionFlow<Throwable> = errors

    protected suspend fun showError(throwable: Throwable) = errors.emit(throwable)

    /**
     * Each call launches a new coroutine, and nothing cancels one that is already running.
     */
    fun load() {
        viewModelScope.launch {
            try {
                if (authorized) {
                    try {
                        favorites.value = repository.favorites()
                    } catch (throwable: Throwable) {
                        showError(throwable)
                    }
                }
                games.value = repository.games()
                onGamesLoaded()
            } catch (throwable: Throwable) {
                // Setting an empty list instead of leaving null ends the loading state when the
                // games fail.
                games.value = emptyList()
                showError(throwable)
            }
        }
    }

    /**
     * Runs only after the games were set successfully.
     */
    protected open fun onGamesLoaded() = Unit

    fun onGameClick(type: OneXGamesTypeCommon, gameName: String) {
        // A type with no screen gives null, and the click does nothing.
        screens.screen(type, gameName)?.let(router::navigateTo)
    }

    /**
     * isFavorite is the game's current state and the opposite is sent, so true removes the game
     * from the favourites.
     */
    fun onFavoriteClick(gameId: Long, isFavorite: Boolean) {
        viewModelScope.launch {
            try {
                // The server's full list replaces the local one; on failure the list stays as it
                // was.
                favorites.value = repository.setFavorite(gameId, !isFavorite)
            } catch (throwable: Throwable) {
                showError(throwable)
            }
        }
    }

    /**
     * Null while the games are still loading, or when no loaded game's id matches.
     */
    protected fun gameOf(gameId: Long): GpResult? =
        games.value?.map { it.result }?.firstOrNull { it.gameType.getGameId2() == gameId }

    fun onBackClick() = router.back()
}
