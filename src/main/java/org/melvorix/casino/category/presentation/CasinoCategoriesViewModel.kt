/*
 * Holds the lobby's state in flows that the fragment collects. Categories are loaded once at
 * creation, and an error config is set if that load throws. It also exposes a pager of games and
 * one-shot updates of games changed by a favorite toggle. Category, game and favorite clicks
 * become navigation, open-game requests or repository calls.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import mh0.GamesCategory
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.navigation.CasinoCategoryItemScreen
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The casino's categories lobby: the partition's categories (each opens its page) over its newest games. */
class CasinoCategoriesViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val authScreenFacade: AuthScreenFacade,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseViewModel() {

    private val categories = MutableStateFlow<List<GamesCategory>>(emptyList())
    private val error = MutableStateFlow<LottieErrorConfig?>(null)
    private val gameUpdates = OneExecuteActionFlow<Game>()

    /**
     * Built once with the view model, so the paging stream outlives the fragment's view; the pager
     * supplies the page and size for each load.
     */
    val games: Flow<PagingData<Game>> = gamesPager(viewModelScope) { page, size ->
        repository.games(CasinoRepository.CASINO_PARTITION, 0, page, size)
    }

    init {
        viewModelScope.launch {
            // Any exception leaves categories empty and sets the error config, which makes the
            // fragment show the empty view; nothing here retries the load.
            try {
                categories.value = repository.categories(CasinoRepository.CASINO_PARTITION)
            } catch (e: Exception) {
                error.value = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)
            }
        }
    }

    fun categories(): StateFlow<List<GamesCategory>> = categories

    fun error(): StateFlow<LottieErrorConfig?> = error

    fun openGameEvents(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun onCategoryClicked(category: GamesCategory) =
        router.navigateTo(CasinoCategoryItemScreen(category.partitionId, category.id, category.title))

    fun onGameClick(game: Game) {
        openGameDelegate.openGame(viewModelScope, game)
    }

    fun gameUpdates(): Flow<Game> = gameUpdates

    fun onFavoriteClick(game: Game) {
        // Guests are sent to the auth screen, and the repository is not called.
        if (!repository.isAuthorized()) return onAuthorizationRequired()
        // gameUpdates::emit is handed to toggleFavorite, so a changed game reaches the fragment,
        // which updates its row. The other two callbacks do nothing.
        viewModelScope.launch { repository.toggleFavorite(game, gameUpdates::emit, {}) {} }
    }

    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))
}
