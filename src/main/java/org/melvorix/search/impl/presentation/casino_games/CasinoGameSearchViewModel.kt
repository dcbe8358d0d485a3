/*
 * Runs one search at a time: onSearchQuery cancels the previous job and writes Idle, Empty,
 * Content or Error into the state flow. Game taps go to OpenGameDelegate. That delegate's event
 * stream is collected from init for the view model's whole life and is turned into screen effects,
 * dialog messages or the auth screen. A favourite toggle patches the current Content list once the
 * server returns the new flag.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authfacade.AuthScreenFacade
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.domain.exceptions.FavoritesLimitException
import org.melvorix.casino.model.Game
import org.melvorix.client1.R
import org.melvorix.search.impl.data.SearchRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager

/**
 * The casino games tab of the search: the casino's games whose name holds the query. A tapped game
 * passes the balance checks ([OpenGameDelegate]) before it opens; the star marks a favourite.
 * A guest is sent to log in.
 */
class CasinoGameSearchViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val repository: SearchRepository,
    private val casinoRepository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : ViewModel() {

    sealed interface State {
        data object Idle : State
        data class Content(val games: List<Game>) : State
        data class Empty(val config: LottieConfig) : State
        data class Error(val config: LottieConfig) : State
    }

    sealed interface Effect {
        data class OpenGame(val game: Game) : Effect
        /**
         * Not a data class, because it carries the delegate's function for the balance dialog to
         * run.
         */
        class NotAllowedBalance(val runFunction: () -> Unit) : Effect
        data object ChangeBalanceRequired : Effect
    }

    private val state = MutableStateFlow<State>(State.Idle)
    private val effects = OneExecuteActionFlow<Effect>()
    private val dialogs = OneExecuteActionFlow<String>()
    /**
     * The last query accepted. It starts as null, so even a first empty text is handled and sets
     * Idle.
     */
    private var query: String? = null
    private var searchJob: Job? = null

    init {
        // Collected in the view model's scope, so delegate events are handled even while no view
        // observes them.
        openGameDelegate.events().onEach(::onOpenGameEvent).launchIn(viewModelScope)
    }

    fun state(): StateFlow<State> = state

    fun effects(): Flow<Effect> = effects

    /** Messages the screen shows in a dialog. */
    fun dialogs(): Flow<String> = dialogs

    fun onSearchQuery(text: String) {
        if (text == query) return
        query = text
        // The previous request is cancelled first so that a slower, older response cannot
        // overwrite the newer result.
        searchJob?.cancel()
        // An empty text goes back to Idle without a request.
        if (text.isEmpty()) {
            state.value = State.Idle
            return
        }
        // The first block handles a failed request by showing the error view. The job is kept so
        // the next query can cancel it.
        searchJob = viewModelScope.launchCatching({
            state.value = State.Error(lottieConfigurator.getLottieConfig(LottieSet.ERROR, R.string.search_games_error))
        }) {
            val games = repository.casinoGames(text)
            state.value = if (games.isEmpty()) State.Empty(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, R.string.nothing_found)) else State.Content(games)
        }
    }

    fun onGameClick(game: Game) {
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun onFavoriteClick(game: Game) {
        // A guest is sent to the auth screen and nothing is toggled.
        if (!casinoRepository.isAuthorized()) return onAuthorizationRequired()
        // A FavoritesLimitException gets its own message; any other failure gets the generic games
        // error.
        viewModelScope.launchCatching({ error ->
            showDialog(if (error is FavoritesLimitException) R.string.search_favorites_limit else R.string.search_games_error)
        }) {
            // toggleFavorite returns the new flag, which is written only to games with the same
            // id.
            val favorite = casinoRepository.toggleFavorite(game.id)
            // If the state is no longer Content, for example Idle after an emptied query, the
            // result is dropped so that an old list does not come back.
            val content = state.value as? State.Content ?: return@launchCatching
            state.value = State.Content(content.games.map { if (it.id == game.id) it.copy(favorite = favorite) else it })
        }
    }

    private suspend fun onOpenGameEvent(event: OpenGameDelegate.Event) {
        when (event) {
            is OpenGameDelegate.Event.LoadBalanceError -> showDialog(R.string.get_balance_list_error)
            is OpenGameDelegate.Event.ChangeBalanceRequired -> effects.emit(Effect.ChangeBalanceRequired)
            is OpenGameDelegate.Event.NotAllowedBalance -> effects.emit(Effect.NotAllowedBalance(event.runFunction))
            is OpenGameDelegate.Event.OpenGame -> effects.emit(Effect.OpenGame(event.game))
            is OpenGameDelegate.Event.Authorization -> onAuthorizationRequired()
            is OpenGameDelegate.Event.UpdateBalance -> Unit
        }
    }

    /**
     * Emitting into the action flow suspends, so the resolved string is sent from a coroutine.
     */
    private fun showDialog(message: Int) {
        viewModelScope.launch { dialogs.emit(resourceManager.getString(message)) }
    }

    private fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))
}
