package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.managers.TokenRefresher
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.games.OneXGamePrecedingScreenType
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_list.features.OneXGamesListViewModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow

/**
 * The 1x games tab of the search: the games of the catalogue whose name holds the query (none
 * while the query is empty; null while the catalogue loads). A signed-in user keeps favourites and
 * gets each game's action menu (favourite, home-screen shortcut).
 */
class SearchOneXGamesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    repository: OneXGamesListRepository,
    screens: OneXGameScreens,
    router: OneXRouter,
    tokenRefresher: TokenRefresher,
) : OneXGamesListViewModel(repository, screens, router, tokenRefresher.token.isNotEmpty()) {

    /** The action menu of a game, for the screen to show. */
    data class GameMenu(val gameId: Long, val isFavorite: Boolean, val imageUrl: String, val gameName: String)

    private val query = MutableStateFlow("")
    private val menus = OneExecuteActionFlow<GameMenu>()

    val isAuthorized: Boolean = authorized

    init {
        load()
    }

    fun foundGames(): Flow<List<GpResult>?> = combine(games, query) { games, text ->
        when {
            games == null -> null
            text.isEmpty() -> emptyList()
            else -> games.map { it.result }.filter { it.gameName.contains(text, ignoreCase = true) }
        }
    }

    fun menus(): Flow<GameMenu> = menus

    fun onSearchQuery(text: String) {
        query.value = text.trim()
    }

    fun onGameClick(route: String, type: OneXGamesTypeCommon, gameName: String, precedingScreenType: OneXGamePrecedingScreenType, bannerId: Int) {
        AppLogger.log("1x game $gameName from $route ($precedingScreenType, banner $bannerId)")
        onGameClick(type, gameName)
    }

    /** [add]: the mark the game has now, as the games list hands it over. */
    fun onFavoriteClick(route: String, id: Long, add: Boolean) {
        AppLogger.log("1x game favourite $id from $route")
        onFavoriteClick(id, add)
    }

    fun onActionSelected(gameId: Long, isFavorite: Boolean, imageUrl: String, gameName: String) {
        viewModelScope.launch { menus.emit(GameMenu(gameId, isFavorite, imageUrl, gameName)) }
    }
}
