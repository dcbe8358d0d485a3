/*
 * Drives Card War's table through two state flows: bets for the chips and viewState for what the
 * table shows. A deal sets Progress, sends the game-started command, calls the repository and
 * hands the response to show. show either keeps the response as a pending war or stores a
 * settlement for onAnimationFinished to send. Commands from the holder arrive through
 * handleCommand and start a deal, reset the table, or resume or give up a war found by
 * unfinishedGameScenario. The fields war, settlement and roundOver carry one round across these
 * calls.
 */
package org.melvorix.card_war.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.card_war.data.CardWarRepository
import org.melvorix.card_war.data.CardWarResponse
import org.melvorix.card_war.domain.models.BetType
import org.melvorix.card_war.domain.models.CardWarBetsModel
import org.melvorix.card_war.domain.models.GameResult
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GameCommand
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.core.domain.usecases.UnfinishedGameLoadedScenario

/**
 * Card War: the bet panel's sum goes on WIN or DRAW by the chip buttons; start deals the player's and the
 * dealer's card. On a tie with a WIN bet the player goes to war (2) or gives up (1). Once the last cards are
 * shown the round is settled with the holder; its bet button then clears the table for the next round.
 */
class CardWarViewModel @Inject constructor(
    private val repository: CardWarRepository,
    private val interactor: GamesInteractor,
    val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    private val unfinishedGameLoadedScenario: UnfinishedGameLoadedScenario,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed class ViewState {
        object BetState : ViewState()
        object Progress : ViewState()
        /**
         * ChooseBet, ActiveGame and WarState are classes without equals, so each new instance
         * differs from the last and the StateFlow emits it again. A second start with no chips
         * therefore shows the hint again.
         */
        class ChooseBet : ViewState()
        class ActiveGame(val gameModel: GameResult, animated: Boolean) : ViewState() {
            /**
             * Starts as given, and only setConsumed can lower it to false; nothing raises it back
             * to true.
             */
            var animated = animated
                private set

            /** Once drawn, the deal is drawn again without animation. */
            fun setConsumed(consumed: Boolean) {
                if (consumed) animated = false
            }
        }
        class WarState(val gameModel: GameResult) : ViewState()
    }

    /**
     * Starts empty with no currency. placeBet fills in the currency, and newRound keeps it.
     */
    private val bets = MutableStateFlow(CardWarBetsModel(BetType.EMPTY, 0.0, 0.0, ""))
    val betsFlow: StateFlow<CardWarBetsModel> = bets

    private val viewState = MutableStateFlow<ViewState>(ViewState.BetState)
    val viewStateFlow: StateFlow<ViewState> = viewState

    /**
     * Non-null only while a tie waits for war or give-up. Set by show and unfinishedGameScenario;
     * onGameAction and handleGameError depend on it.
     */
    private var war: CardWarResponse? = null
    /**
     * Held from show until onAnimationFinished takes it, so a finished round is settled only after
     * its cards are drawn.
     */
    private var settlement: results.GameResult? = null
    /**
     * True after a round is settled; the next bet-button command clears the table instead of
     * dealing.
     */
    private var roundOver = false

    init {
        // Commands are subscribed before the unfinished-game check runs, and both stop when
        // viewModelScope is cancelled.
        observeCommandUseCase().onEach(::handleCommand).launchIn(viewModelScope)
        viewModelScope.launch { unfinishedGameScenario() }
    }

    fun onWinBetPlaced() = placeBet(BetType.WIN)

    fun onDrawBetPlaced() = placeBet(BetType.DRAW)

    fun onWinBetCleared() {
        // Clearing WIN falls back to DRAW while a draw sum remains. For example, win 5 and draw 2
        // become type DRAW, win 0 and draw 2.
        bets.update { it.copy(type = if (it.drawSum > 0) BetType.DRAW else BetType.EMPTY, winSum = 0.0) }
    }

    fun onDrawBetCleared() {
        bets.update { it.copy(type = if (it.winSum > 0) BetType.WIN else BetType.EMPTY, drawSum = 0.0) }
    }

    /**
     * The holder's sum replaces the earlier sum on that spot; it is not added. Placing WIN twice
     * at 10 leaves winSum at 10.
     */
    private fun placeBet(type: BetType) {
        // Does nothing when the holder's sum is zero or less, or once a deal is in progress or on
        // the table.
        val sum = interactor.betSum().takeIf { it > 0 && betting() } ?: return
        val currency = interactor.activeBalance().value.currencySymbol
        bets.update { if (type == BetType.WIN) it.copy(type, winSum = sum, currency = currency) else it.copy(type, drawSum = sum, currency = currency) }
    }

    /** Chips go on the table before a deal, the choose-a-bet hint showing or not. */
    private fun betting() = viewState.value.let { it == ViewState.BetState || it is ViewState.ChooseBet }

    fun startGame() {
        val placed = bets.value
        // With no chips on either spot, only the choose-a-bet hint is shown. Win 10 and draw 0
        // does deal, sending drawSum 0.
        if (placed.winSum + placed.drawSum <= 0.0) return run { viewState.value = ViewState.ChooseBet() }
        deal { repository.play(interactor.activeBalance().value.id, placed.winSum, placed.drawSum, interactor.bonus.bonusId) }
    }

    /** At war: 2 goes to war, 1 gives up. */
    fun onGameAction(action: Int) {
        // Ignored unless a war is pending, so a give-up command with no war does nothing.
        if (war != null) deal { repository.action(action) }
    }

    private fun deal(call: suspend () -> CardWarResponse) {
        // Set before the coroutine starts, so betting() turns false at once and further chips and
        // starts are refused.
        viewState.value = ViewState.Progress
        viewModelScope.launch {
            runCatching {
                // The started command is sent first, inside runCatching. If it fails, the server
                // call is skipped and handleGameError runs.
                addCommandScenario(BaseGameCommand.GameStartedCommand)
                call()
            }.onSuccess(::show).onFailure { handleGameError(error = it) }
        }
    }

    private fun show(deal: CardWarResponse) {
        val cards = GameResult(deal.playerCard, deal.dealerCard)
        // A war response is kept; any other response clears a pending war.
        war = deal.takeIf { it.war }
        // A tie waiting for a choice has no settlement yet, so only the cards are shown.
        if (deal.war) return run { viewState.value = ViewState.WarState(cards) }
        // A finished deal must carry a status; requireNotNull throws IllegalArgumentException if
        // it is null.
        val status = requireNotNull(deal.status)
        // Payout ratio: a bet of 10 winning 25 gives 2.5. A betSum of 0 gives 0.0 instead of
        // dividing by zero.
        val coefficient = if (deal.betSum > 0) deal.winSum / deal.betSum else 0.0
        settlement = results.GameResult(deal.newBalance, deal.winSum, deal.betSum, coefficient, interactor.bonus, status)
        viewState.value = ViewState.ActiveGame(cards, animated = true)
    }

    /** The cards are shown: a finished round is settled with the holder. */
    fun onAnimationFinished() {
        // Returns when there is nothing to settle, for example a second call. Clearing settlement
        // first means GameFinished is sent once per round.
        val result = settlement ?: return
        settlement = null
        roundOver = true
        viewModelScope.launch {
            addCommandScenario(
                GameActions.GameFinished(result.newBalance, result.winSum, result.betSum, result.coefficient, result.bonus.bonusType, result.gameStatus)
            )
        }
    }

    /** A war left waiting on the server is offered back through the holder. */
    suspend fun unfinishedGameScenario() {
        // Any failure, including the server refusing when no war is waiting, ends quietly with
        // nothing stored.
        val deal = runCatching { repository.active() }.getOrNull() ?: return
        war = deal
        // Only the pending war and its bet sum go to the holder here. The table changes when
        // resumeGame runs.
        unfinishedGameLoadedScenario(deal.betSum)
    }

    fun resumeGame() {
        // Redraws the pending war's cards; does nothing when none is pending.
        war?.let { viewState.value = ViewState.WarState(GameResult(it.playerCard, it.dealerCard)) }
    }

    suspend fun handleCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.BetSetCommand -> if (roundOver) newRound() else if (betting()) startGame()
            BaseGameCommand.ResumeUnfinishedGameCommand -> resumeGame()
            BaseGameCommand.FinishUnfinishedGameCommand -> onGameAction(GIVE_UP)
            else -> Unit
        }
    }

    /**
     * Clears both sums but keeps the currency. Setting BetState makes betting() true again.
     */
    private fun newRound() {
        roundOver = false
        bets.update { CardWarBetsModel(BetType.EMPTY, 0.0, 0.0, it.currency) }
        viewState.value = ViewState.BetState
    }

    fun handleGameError(error: Throwable) {
        // The error is reported in its own coroutine. The bets stay on the table.
        viewModelScope.launch { gameErrorUseCase(error) }
        // A pending war is shown again so the player can retry the choice; otherwise the table
        // returns to betting.
        viewState.value = war?.let { ViewState.WarState(GameResult(it.playerCard, it.dealerCard)) } ?: ViewState.BetState
    }

    private companion object {
        const val GIVE_UP = 1
    }
}
