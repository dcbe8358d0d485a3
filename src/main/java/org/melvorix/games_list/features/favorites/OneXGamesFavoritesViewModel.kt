/*
 * Builds the favourites list by combining the base list view model's loaded games with the
 * favourite games flow, keeping only the games whose id matches a favourite. Whether the user is
 * signed in is read from the saved state under AUTHORIZED, defaulting to false, and passed to the
 * base class. A signed-in user's games are loaded; a guest gets an empty list at once.
 */
package org.melvorix.games_list.features.favorites

import androidx.lifecycle.SavedStateHandle
import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_list.features.OneXGamesListViewModel
import org.melvorix.ui_common.router.OneXRouter

/** The games the user keeps in favourites; a guest keeps none. */
class OneXGamesFavoritesViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    repository: OneXGamesListRepository,
    screens: OneXGameScreens,
    router: OneXRouter
) : OneXGamesListViewModel(repository, screens, router, savedStateHandle[AUTHORIZED] ?: false) {

    init {
        // An empty list rather than null ends the loading state for a guest, so favoritesState
        // yields an empty list instead of the null that means loading.
        if (authorized) load() else games.value = emptyList()
    }

    /** The favourite games, as the list shows them (each marked favourite); null while loading. */
    fun favoritesState(): Flow<List<GpResult>?> = combine(games, favoriteGames()) { list, favorites ->
        list?.map { it.result }?.filter { game -> favorites.any { it.gameId == game.gameType.getGameId2() } }
    }

    companion object {
        const val AUTHORIZED = "AUTHORIZED"
    }
}
