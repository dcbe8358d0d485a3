/*
 * Serves the paged games that one bonus can be played in, and opens them on that bonus's account.
 * The pager reads repository.bonusGames for bonusId page by page. The lambda given to it resets
 * errorState to Success, while onLoadStateError sets an Error state, and the screen reads both
 * through errorStateFlow. Favourite results and the favourites-limit refusal come back as one-off
 * flows the screen collects.
 */
package org.melvorix.casino.gifts.available_games

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import modules.AvailableGamesModule
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.casino.casino_core.data.gamesPager
import org.melvorix.casino.casino_core.presentation.OpenGameDelegate
import org.melvorix.casino.model.Game
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.StringResources

/** The games a bonus can be played in (paged), opened on the bonus's account. */
class AvailableGamesViewModel @Inject constructor(
    @Named(AvailableGamesModule.BONUS_ID) private val bonusId: Int,
    @Named(AvailableGamesModule.ACCOUNT_ID) private val accountId: Long,
    private val repository: CasinoRepository,
    private val openGameDelegate: OpenGameDelegate,
    private val gamesInteractor: GamesInteractor,
    private val lottieConfigurator: LottieConfigurator,
    private val router: Router,
) : BaseViewModel() {

    /**
     * Fires once for each mark refused because the favourites list is full.
     */
    private val favoritesLimitError = OneExecuteActionFlow<Unit>()
    /**
     * Carries a game with its new favourite flag, so the screen can redraw that one item.
     */
    private val gameUpdates = OneExecuteActionFlow<Game>()
    private val errorState = MutableStateFlow<ErrorState>(ErrorState.Success)

    /**
     * Built once, when the view model is created, and tied to viewModelScope.
     */
    private val pagingData: Flow<PagingData<Game>> = gamesPager(viewModelScope, { errorState.value = ErrorState.Success }) { page, size ->
        repository.bonusGames(bonusId, page, size)
    }

    fun pagingDataFlow(): Flow<PagingData<Game>> = pagingData

    fun gameUpdatesFlow(): Flow<Game> = gameUpdates

    fun favoritesLimitErrorFlow(): Flow<Unit> = favoritesLimitError

    fun errorStateFlow(): Flow<ErrorState> = errorState

    fun openGameFlow(): Flow<OpenGameDelegate.Event> = openGameDelegate.events()

    fun onGameClicked(game: Game) {
        // accountId is passed, so the game opens on the bonus's account rather than through the
        // two-argument call the other screens use.
        openGameDelegate.openGame(viewModelScope, game, accountId)
    }

    fun onFavoriteClick(game: Game) {
        viewModelScope.launch {
            // The failure callback is onLoadStateError, so a failed toggle switches the screen to
            // the error state.
            repository.toggleFavorite(game, gameUpdates::emit, { favoritesLimitError.emit(Unit) }, ::onLoadStateError)
        }
    }

    /** After a game opened its account's money moves: read it again. */
    fun onChangeBalanceRequested() {
        // runCatching drops a failed balance read silently.
        viewModelScope.launch { runCatching { gamesInteractor.loadBalance() } }
    }

    fun onLoadStateError(throwable: Throwable) {
        // Every failure gives the same ERROR config built by errorConfig.
        errorState.value = ErrorState.Error(errorConfig())
    }

    fun errorConfig(): LottieErrorConfig = lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error)

    fun onBackClicked() = router.exit()

    /**
     * Success is the start value and is set again by the pager's lambda.
     */
    sealed interface ErrorState {
        data class Error(val config: LottieErrorConfig) : ErrorState

        data object Success : ErrorState
    }
}
