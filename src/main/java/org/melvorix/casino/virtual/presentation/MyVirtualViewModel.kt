/*
 * Loads the categories of partition 2 once, when the view model is created, pairs each with its
 * first games, and exposes the list, a load error and one-shot favourites-limit signals as flows.
 * If any repository call fails during that load, the list stays empty and a Lottie error config is
 * set instead. Favourite toggles go through the repository, and its callback swaps the changed
 * game into every category that holds it. Game taps go to OpenGameDelegate, whose events are
 * passed straight through, and screen changes go through Router.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.viewModelScope
import app.games.router.CashbackScreen
import auth.AuthScreenFacade
import gamecategories.GamesEvent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.navigation.RecommendedGamesScreen
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The virtual partition's categories, each with its first games; games open through the balance checks. */
class MyVirtualViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val authScreenFacade: AuthScreenFacade,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseViewModel() {

    private val categories = MutableStateFlow<List<Pair<GamesCategory, List<Game>>>>(emptyList())
    private val error = MutableStateFlow<LottieErrorConfig?>(null)
    private val favoritesLimitError = OneExecuteActionFlow<Unit>()

    init {
        viewModelScope.launch {
            try {
                // Categories are fetched first, then each category's games in turn, all in one
                // coroutine. The whole list is assigned only after the map finishes, so a failure
                // in one category publishes nothing partial.
                categories.value = repository.categories(VIRTUAL_PARTITION).map {
                    // The 0 and GAMES_IN_ROW (4) arguments ask for the start of each category's
                    // games, as many as the row shows.
                    it to repository.games(VIRTUAL_PARTITION, it.id, 0, GAMES_IN_ROW)
                }
            } catch (e: Exception) {
                // Any Exception from the category or games calls lands here, so one bad category
                // turns the whole screen into the error view.
                error.value = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)
            }
        }
    }

    fun categories(): StateFlow<List<Pair<GamesCategory, List<Game>>>> = categories

    fun error(): StateFlow<LottieErrorConfig?> = error

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun favoritesLimitError(): Flow<Unit> = favoritesLimitError

    fun isGuest(): Boolean = !repository.isAuthorized()

    /** [screenName] is the screen the category was tapped on. */
    fun onCategoryClick(screenName: String, category: GamesCategory) =
        router.navigateTo(RecommendedGamesScreen(category.id.toLong()))

    /** A star tap: a guest is sent to log in; a full favourites list answers with the limit error. */
    fun onCategoryEvent(screenName: String, event: GamesEvent) {
        // Guests never reach the repository: the tap is dropped and the login screen opens
        // instead.
        if (!repository.isAuthorized()) return showLoginScreen()
        viewModelScope.launch {
            // The second argument receives the updated game and passes it to updateGame; the third
            // emits one Unit on favoritesLimitError for the screen to show.
            repository.toggleFavorite(event.game, ::updateGame, { favoritesLimitError.emit(Unit) }) {}
        }
    }

    fun onGameClick(screenName: String, category: GamesCategory, game: Game) {
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun cashbackClicked() = router.navigateTo(CashbackScreen())

    fun showLoginScreen() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))

    fun showRegistrationScreen() = router.navigateTo(RegistrationScreen())

    private fun updateGame(game: Game) {
        // Matches by id across every category, so a game listed under two categories is updated in
        // both. For example, toggling game 7 rewrites it in each list that holds id 7 and leaves
        // the other games untouched.
        categories.value = categories.value.map { (category, games) -> category to games.map { if (it.id == game.id) game else it } }
    }

    private companion object {
        const val VIRTUAL_PARTITION = 2
        const val GAMES_IN_ROW = 4
    }
}
