/*
 * Declares what a markets screen's view model gives its fragment: two flows the fragment collects,
 * one of quick bet outcomes and one of one-off actions, and callbacks the fragment calls with the
 * user's answers. The sealed types fix every state, error and action the fragment can receive.
 */
package org.melvorix.sportgame.impl.betting.presentation.base

import androidx.lifecycle.ViewModel
import gamedetails.GameDetailsModel
import kotlinx.coroutines.flow.Flow
import org.melvorix.domain.betting.api.models.BetMode
import org.melvorix.domain.betting.api.models.BetResult
import org.melvorix.sportgame.api.betting.domain.models.EventBet

/**
 * What [BaseMarketsFragment] reads of a markets screen: the quick bet's states, the one-off
 * actions, and where the answers of its dialogs and the success snackbar go.
 */
abstract class MarketsViewModel : ViewModel() {

    abstract val quickBetState: Flow<QuickBetState>

    /**
     * In the markets view model this is a buffered Channel read through receiveAsFlow. Each action
     * therefore reaches a single collector once, and actions sent while nobody collects wait in
     * the buffer.
     */
    abstract val viewActions: Flow<Action>

    /** The state shown was handled. */
    abstract fun resetState()

    abstract fun onResultDialogDismissed(screenName: String, confirmed: Boolean)

    abstract fun onCouponHasSameEventConfirmed()

    abstract fun onNotEnoughMoneyReplenish()

    abstract fun onSuccessBetShown(betMode: BetMode)

    sealed interface QuickBetState {
        data class Success(
            val betResult: BetResult,
            val currency: String,
            val possibleWinSum: String,
            val possibleWinTitleRes: Int,
            val balanceId: Long,
        ) : QuickBetState

        object Idle : QuickBetState

        data class Failure(val error: QuickBetError) : QuickBetState
    }

    sealed interface QuickBetError {
        object NetworkError : QuickBetError
        data class Message(val message: String) : QuickBetError
        data class NotEnoughMoney(val message: String) : QuickBetError
        data class BetExists(val message: String) : QuickBetError
    }

    sealed interface Action {
        data class ShowQuickBet(val item: EventBet, val source: String, val requestKey: String) : Action
        data class NavigateToBet(val eventBet: EventBet) : Action
        /**
         * BettingMarketsFragment's openGameDetails takes the same pair but uses only eventBet.
         */
        data class OpenGameDetails(val gameDetailsModel: GameDetailsModel, val eventBet: EventBet) : Action
        object ShowCouponAlreadyExists : Action
        object ShowCouponHasSameEvent : Action
    }
}
