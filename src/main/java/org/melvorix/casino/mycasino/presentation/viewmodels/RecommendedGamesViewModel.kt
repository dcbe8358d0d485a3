/*
 * Pages one category's games from the casino partition and caches the pager by the id it was built
 * for, so repeated calls reuse it. Game taps go to OpenGameDelegate, whose events the screen reads
 * from openGameFlow. Favourite toggles come back on updatedGameFlow. uiState switches between
 * Content and Empty with an error config, driven by the screen through onLoadStateChanged and
 * onLoadError.
 */
package org.melvorix.casino.mycasino.presentation.viewmodels

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import auth.AuthScreenFacade
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The games of one category of the casino partition (paged); a tap opens a game through the balance checks. */
class RecommendedGamesViewModel @Inject constructor(
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val lottieConfigurator: LottieConfigurator,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Starts as Content, so the list shows until the screen reports an error.
     */
    private val uiState = MutableStateFlow<ViewState>(ViewState.Content)
    private val updatedGames = OneExecuteActionFlow<Game>()
    /**
     * Holds only the last pager and the id it was built for. Asking for another id builds a new
     * pager and replaces this pair.
     */
    private var pagingData: Pair<Long, Flow<PagingData<Game>>>? = null

    val openGameFlow: Flow<OpenGameDelegate.Event> get() = openGameDelegate.events()

    val updatedGameFlow: Flow<Game> get() = updatedGames

    val uiStateFlow: StateFlow<ViewState> get() = uiState

    fun loadData() {
        // Only resets the state to Content; the pager does the actual loading.
        uiState.value = ViewState.Content
    }

    /** The category [partitionId]'s games; one pager per category, kept over configuration changes. */
    fun pagingDataFlow(partitionId: Long): Flow<PagingData<Game>> =
        pagingData?.takeIf { it.first == partitionId }?.second
            ?: gamesPager(viewModelScope) { page, size ->
                repository.games(CasinoRepository.CASINO_PARTITION, partitionId.toInt(), page, size)
            }.also { pagingData = partitionId to it }

    fun onGameClick(game: Game) {
        // No account is given here, unlike the bonus games screen, which passes the bonus's
        // account.
        openGameDelegate.openGame(viewModelScope, game)
    }

    /** A refused mark (a guest, a full favourites list) leaves the star as it was. */
    fun onUpdateFavoriteCLick(game: Game) {
        viewModelScope.launch {
            // The refusal and failure callbacks are both empty, so only a successful toggle
            // reaches updatedGames.
            repository.toggleFavorite(game, updatedGames::emit, {}) {}
        }
    }

    fun onLoadStateChanged() {
        // Any load state reported by the screen clears an earlier Empty state.
        uiState.value = ViewState.Content
    }

    fun onLoadError(throwable: Throwable) {
        // Empty replaces the list with the ERROR Lottie config and the data_retrieval_error text.
        uiState.value = ViewState.Empty(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error))
    }

    fun onAuthorizationRequired() = router.navigateTo(authScreenFacade.getAuthScreen(AuthScreen()))

    sealed interface ViewState {
        data object Content : ViewState

        data class Empty(val config: LottieErrorConfig) : ViewState
    }
}
