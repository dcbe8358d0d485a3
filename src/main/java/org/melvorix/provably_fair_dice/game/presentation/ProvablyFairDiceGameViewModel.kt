/*
 * Keeps the dice game's state and talks to the server. At creation it loads the active balance
 * into account and into the balance and user info states. onBetSumChanged and onChanceSelected
 * replace BetState. onRollClicked sends the stake, the chance's index and the account id through
 * ChoiceGameRepository, then stores the roll, its time and the new balance. Errors go to a
 * notification channel, where insufficient funds gets its own notification.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexuser.domain.balance.model.Balance
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.StatusBetEnum

/**
 * Provably fair dice, played without the games holder: the player enters a stake and picks the chance a roll of
 * 0..99 must be under; the server rolls, and a roll under the chance wins the stake times 99 over the chance.
 */
class ProvablyFairDiceGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor
) : ViewModel() {

    class BalanceState(val money: Double, val currency: String)

    class BetState(val betSum: Double, val chance: Int) {
        /**
         * Gives the payout for a stake if the roll comes in under the chance, for example 20 × 99
         * / 25 = 79.2. chance comes only from CHANCES, none of which is zero.
         */
        val possibleWin: Double get() = betSum * 99.0 / chance
    }

    /** The last roll and what it paid; no roll yet: null. */
    class GameState(val roll: Int?, val status: StatusBetEnum?, val winSum: Double)

    /** When the last roll was made (ms), shown beside it; none yet: null. */
    class TimerState(val rolledAt: Long?)

    class UiState(val rolling: Boolean)

    class UserInfoState(val accountName: String)

    sealed interface Notification {
        object NotEnoughMoney : Notification
        class Error(val message: String) : Notification
    }

    private val balanceState = MutableStateFlow(BalanceState(0.0, ""))
    /**
     * The starting chance is CHANCES[2], which is 50.
     */
    private val betState = MutableStateFlow(BetState(0.0, CHANCES[2]))
    private val gameState = MutableStateFlow(GameState(null, null, 0.0))
    private val timerState = MutableStateFlow(TimerState(null))
    private val uiState = MutableStateFlow(UiState(false))
    private val userInfoState = MutableStateFlow(UserInfoState(""))
    /**
     * Because the channel is unlimited, trySend in onError always has room while the channel is
     * open.
     */
    private val notifications = Channel<Notification>(Channel.UNLIMITED)
    /**
     * Until loadBalance succeeds, this holds a Balance() built with default values.
     */
    private var account = Balance()

    init {
        // On success, showAccount stores the balance. On failure, onError turns it into a
        // notification.
        viewModelScope.launch { runCatching { interactor.loadBalance() }.onSuccess(::showAccount).onFailure(::onError) }
    }

    fun getBalanceState(): StateFlow<BalanceState> = balanceState
    fun getBetState(): StateFlow<BetState> = betState
    fun getGameState(): StateFlow<GameState> = gameState
    fun getTimerState(): StateFlow<TimerState> = timerState
    fun getUiState(): StateFlow<UiState> = uiState
    fun getUserInfoState(): StateFlow<UserInfoState> = userInfoState
    fun getNotifications(): Flow<Notification> = notifications.receiveAsFlow()

    fun onBetSumChanged(sum: Double) {
        betState.value = BetState(sum, betState.value.chance)
    }

    fun onChanceSelected(chance: Int) {
        betState.value = BetState(betState.value.betSum, chance)
    }

    fun onRollClicked() {
        // Only one roll runs at a time. The flag is set before the coroutine starts, so a second
        // call in the same frame returns here.
        if (uiState.value.rolling) return
        val bet = betState.value
        uiState.value = UiState(true)
        viewModelScope.launch {
            // The chance is sent as its index in CHANCES, so chance 75 is sent as 3. The stake
            // read at the tap is used even if the field changes while the roll is running.
            runCatching { repository.play(GAME, account.id, bet.betSum, CHANCES.indexOf(bet.chance), 0) }
                .onSuccess { round ->
                    gameState.value = GameState(round.drawn[0] * 10 + round.drawn[1], round.status, round.winSum)
                    timerState.value = TimerState(System.currentTimeMillis())
                    // Only the money changes, and the account's other fields stay as they were.
                    showAccount(account.copy(money = round.newBalance))
                }
                .onFailure(::onError)
            // Runs after both success and failure, so the roll button is enabled again either way.
            uiState.value = UiState(false)
        }
    }

    private fun showAccount(balance: Balance) {
        account = balance
        // Makes this balance the interactor's active one as well as the screen's.
        interactor.setActiveBalance(balance)
        balanceState.value = BalanceState(balance.money, balance.currencySymbol)
        userInfoState.value = UserInfoState(balance.name)
    }

    private fun onError(throwable: Throwable) {
        notifications.trySend(
            if (throwable is ServerException && throwable.errorCode == ErrorsCode.InsufficientFunds) Notification.NotEnoughMoney
            else Notification.Error(throwable.message.orEmpty())
        )
    }

    companion object {
        /**
         * This is the game name sent with every roll.
         */
        const val GAME = "ProvablyFairDice"
        /** The chances a roll may be asked to be under, in the server's order. */
        val CHANCES = listOf(10, 25, 50, 75)
    }
}
