/*
 * Loads the cashback on creation and, for a signed-in user, the games balance as well. Each
 * network call runs in viewModelScope, and a failure goes to errorHandler with a handler object
 * built from the throwable and this view model. Results land in four state flows read by
 * CashbackFragment: viewState for cashback and games, loading for a running payout, balance for
 * the chosen account, and initState for whether the account controls show.
 */
package org.melvorix.games_section.feature.cashback.presentation.viewModels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import com.melvorix.onexuser.domain.user.UserInteractor
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.games_section.feature.cashback.data.CashbackRepository
import org.melvorix.games_section.feature.cashback.data.CashbackResponse
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.AppLogger
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching

/**
 * The user's games cashback: its share and the sum to pay out, the games it counts, and the
 * account it is paid to. Balance and rules show only for a signed-in user.
 */
class CashbackViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: CashbackRepository,
    private val gamesRepository: OneXGamesListRepository,
    private val gamesInteractor: GamesInteractor,
    private val screens: OneXGameScreens,
    private val router: OneXRouter,
    private val errorHandler: ErrorHandler,
    userInteractor: UserInteractor
) : ViewModel() {

    sealed interface ViewState {
        data object Loading : ViewState
        data class Content(val percent: Int, val sum: Double, val games: List<GpResult>) : ViewState
        data class Error(val throwable: Throwable) : ViewState
    }

    val logger = AppLogger

    /**
     * Starts as Loading; onGamesReceived is the path shown here that moves it to Content.
     */
    private val viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    private val loading = MutableStateFlow(false)
    private val balance = MutableStateFlow<Balance?>(null)
    /**
     * Fixed from isAuthorized when the view model is built; signing in while it lives does not
     * change it.
     */
    private val initState = MutableStateFlow<CashbackViewState>(CashbackViewState.InitBalanceAndRules(userInteractor.isAuthorized()))

    init {
        updateCashback()
        // With no signed-in user the balance is never loaded, so balance stays null and pay
        // returns at once.
        if ((initState.value as CashbackViewState.InitBalanceAndRules).isShown) updateBalance()
    }

    fun viewState(): StateFlow<ViewState> = viewState

    fun loading(): StateFlow<Boolean> = loading

    fun balance(): StateFlow<Balance?> = balance

    fun initState(): StateFlow<CashbackViewState> = initState

    fun updateViewState(state: ViewState) {
        viewState.value = state
    }

    fun finishLoading() {
        loading.value = false
    }

    fun updateCashback() {
        viewModelScope.launch {
            try {
                onGamesReceived(repository.cashback())
            } catch (throwable: Throwable) {
                errorHandler.handleError(throwable, UpdateCashbackErrorHandler(throwable, this@CashbackViewModel))
            }
        }
    }

    /** The cashback with the games it counts, as the games list has them. */
    private suspend fun onGamesReceived(cashback: CashbackResponse) {
        val games = try {
            // Keeps only games whose id is in the cashback's list. For example, ids [3, 7] keep
            // just the games with ids 3 and 7, in the games list's order.
            gamesRepository.games().map { it.result }.filter { it.gameType.getGameId2() in cashback.games }
        } catch (throwable: Throwable) {
            // If the games list fails to load, the cashback is still shown, just with no games.
            OnGamesReceivedErrorHandler(errorHandler)(throwable)
            emptyList()
        }
        updateViewState(ViewState.Content(cashback.percent, cashback.sum, games))
    }

    /** Pays the cashback out to the chosen account. */
    fun pay() {
        // With no chosen account there is nothing to pay to, so the tap is ignored and loading
        // stays false.
        val account = balance.value ?: return
        loading.value = true
        viewModelScope.launch {
            try {
                payOutCashBack(account)
            } catch (throwable: Throwable) {
                errorHandler.handleError(throwable, PayOutCashBackErrorHandler(this@CashbackViewModel, throwable))
            }
        }
    }

    private suspend fun payOutCashBack(account: Balance) {
        // The payout reply is shown as the new cashback and the games list is filtered again.
        // loading is cleared only on this success path, and then the balance reloads.
        onGamesReceived(repository.payOut(account.id))
        finishLoading()
        updateBalance()
    }

    fun onAccountChosen(chosen: Balance) {
        // The choice is stored in gamesInteractor as the active balance, then shown here.
        gamesInteractor.setActiveBalance(chosen)
        balance.value = chosen
    }

    fun updateBalance() {
        viewModelScope.launchCatching(UpdateBalanceErrorHandler(errorHandler)) {
            balance.value = gamesInteractor.loadBalance()
        }
    }

    fun onGameClicked(type: OneXGamesTypeCommon, gameName: String) {
        // Web games take their own path with their own error handler. Both paths ask screens for a
        // screen and navigate only when one is returned.
        if (type is OneXGamesTypeCommon.OneXGamesTypeWeb) return onWebGameClicked(type, gameName)
        viewModelScope.launchCatching(OnGameClickedErrorHandler(errorHandler)) {
            screens.screen(type, gameName)?.let(router::navigateTo)
        }
    }

    private fun onWebGameClicked(type: OneXGamesTypeCommon.OneXGamesTypeWeb, gameName: String) {
        viewModelScope.launchCatching(OnWebGameClickedErrorHandler(errorHandler)) {
            screens.screen(type, gameName)?.let(router::navigateTo)
        }
    }

    fun onBackClick() = router.back()
}
