/*
 * Serves the publisher games screen with a cached pager of the publisher's games, open-game events
 * from OpenGameDelegate, and one-off flows for favourite updates and the favourites limit. Taps
 * open a game through the delegate, either with the params' account or with none. Favourite
 * toggles need authorization; a guest is sent to the auth screen instead.
 */
package org.melvorix.casino.publishers.games

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment.GamesParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/**
 * The games of one publisher (provider), paged; a game opens through the balance checks on the params' account.
 * It is also the brand games screen's presenter.
 */
class AggregatorPublisherGamesViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    private val gameUpdates = OneExecuteActionFlow<Game>()
    private val favoritesLimitError = OneExecuteActionFlow<Unit>()
    /**
     * The pager built last, paired with the publisher id it was built for.
     */
    private var pagingData: Pair<Long, Flow<PagingData<Game>>>? = null

    /**
     * Returns the cached flow when the publisher id matches. Otherwise it builds a pager in
     * viewModelScope that loads repository pages, and replaces the cache. For example, two calls
     * for publisher 5 share one flow, and a later call for 6 replaces it.
     */
    fun pagingData(params: GamesParams): Flow<PagingData<Game>> =
        pagingData?.takeIf { it.first == params.publisherId }?.second
            ?: gamesPager(viewModelScope) { page, size ->
                repository.games(params.partitionId, 0, page, size, params.publisherId)
            }.also { pagingData = params.publisherId to it }

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun gameUpdates(): Flow<Game> = gameUpdates

    fun favoritesLimitError(): Flow<Unit> = favoritesLimitError

    fun openGame(game: Game, params: GamesParams) = openGameDelegate.openGame(viewModelScope, game, params.accountId)

    /** The publisher list's own game tap. */
    fun openAggregatorGame(game: Game, params: GamesParams) = openGame(game, params)

    /** The brand screen's game tap, on the chosen account ([source]: the screen it came from). */
    fun onGameClicked(game: Game, source: String) {
        // No account is passed here, unlike openGame.
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun onAggregatorGameClicked(game: Game, source: String) = onGameClicked(game, source)

    fun onFavoriteClick(game: Game) {
        if (!repository.isAuthorized()) return onAuthorizationRequired()
        viewModelScope.launch {
            // The updated game goes out on gameUpdates and a limit failure on favoritesLimitError.
            // The last callback does nothing.
            repository.toggleFavorite(game, gameUpdates::emit, { favoritesLimitError.emit(Unit) }) {}
        }
    }

    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))
}
