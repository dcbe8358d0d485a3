/*
 * Runs a Lucky Card round as a small state machine. A BetSetCommand from the command stream stores
 * the bet, resets the table, shows and enables the choices, and posts GameStartedCommand, unless a
 * bet or a round is already pending. A pick uses up the bet, disables the choices and plays
 * through ChoiceGameRepository. The drawn card becomes ShowCard, or a failure resets and hides the
 * choices. When the view reports the card shown, the kept round is finished with a GameFinished
 * action built from its balance, sums and status.
 */
package org.melvorix.lucky_card.presentation.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import models.CardModel
import models.LuckyCardModel
import org.melvorix.core.data.ChoiceGameRepository
import org.melvorix.core.data.ChoiceResponse
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GameActions
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.core.domain.usecases.AddCommandScenario
import org.melvorix.core.domain.usecases.GameErrorUseCase
import org.melvorix.core.domain.usecases.ObserveCommandUseCase
import org.melvorix.lucky_card.presentation.models.LuckyCardChoice

/**
 * The holder's bet opens the choices; the player's pick (red, black, picture, number) plays the round for that bet:
 * the server turns a card, and once it is shown the round ends.
 */
class LuckyCardGameViewModel @Inject constructor(
    private val repository: ChoiceGameRepository,
    private val interactor: GamesInteractor,
    private val addCommandScenario: AddCommandScenario,
    private val gameErrorUseCase: GameErrorUseCase,
    observeCommandUseCase: ObserveCommandUseCase
) : ViewModel() {

    sealed interface GameState {
        object Idle : GameState
        object Reset : GameState
        class SelectChoice(val choice: LuckyCardChoice) : GameState
        class ShowCard(val model: LuckyCardModel) : GameState
    }

    enum class ChoiceEnableState { Enabled, Disabled }

    enum class ChoiceVisibilityState { Hidden, Visible }

    /**
     * Replay 1 gives a new collector the last state, and Idle is seeded at once. With 1 replay
     * slot plus 4 extra, tryEmit fails only when a slow collector leaves all five slots full.
     */
    private val gameState = MutableSharedFlow<GameState>(replay = 1, extraBufferCapacity = 4).apply { tryEmit(GameState.Idle) }
    private val choiceEnable = MutableStateFlow(ChoiceEnableState.Disabled)
    private val choiceVisibility = MutableStateFlow(ChoiceVisibilityState.Hidden)

    /** The bet waiting for a pick: its sum and account. */
    private var bet: Pair<Double, Long>? = null
    /**
     * The round that has been played but not yet finished. onCardShown clears it. While it is set,
     * onBet ignores new bets.
     */
    private var round: ChoiceResponse? = null

    init {
        observeCommandUseCase()
            .onEach { if (it is BaseGameCommand.BetSetCommand) onBet(it.betSum, it.accountId) }
            .launchIn(viewModelScope)
    }

    fun getGameState(): Flow<GameState> = gameState

    fun getChoiceEnableState(): Flow<ChoiceEnableState> = choiceEnable

    fun getChoiceVisibilityState(): Flow<ChoiceVisibilityState> = choiceVisibility

    fun onChoiceSelected(choice: LuckyCardChoice) {
        // With no bet waiting, the pick is ignored. The bet is cleared before the call, so a
        // second pick cannot play it again.
        val (betSum, accountId) = bet ?: return
        bet = null
        choiceEnable.value = ChoiceEnableState.Disabled
        gameState.tryEmit(GameState.SelectChoice(choice))
        viewModelScope.launch {
            runCatching {
                // The pick is sent as the choice's ordinal: RED 0, BLACK 1, PICTURE 2, NUMBER 3.
                repository.play(GAME, accountId, betSum, choice.ordinal, interactor.bonus.bonusId)
            }.onSuccess {
                round = it
                // drawn holds the rank and then the server's suit number. FIRST_SUIT shifts the
                // suit number to an index into SUITS, so 13 becomes HEARTS, 15 becomes CLUBS and
                // 16 becomes SPADES.
                val (rank, suit) = it.drawn
                gameState.tryEmit(GameState.ShowCard(LuckyCardModel(CardModel(SUITS[suit - FIRST_SUIT], rank))))
            }.onFailure {
                // No round is kept on failure and the bet is already cleared, so the next
                // BetSetCommand is accepted.
                gameState.tryEmit(GameState.Reset)
                choiceVisibility.value = ChoiceVisibilityState.Hidden
                gameErrorUseCase(it)
            }
        }
    }

    /** The card is on the table: the round is over. */
    fun onCardShown() {
        val round = round ?: return
        // The round is cleared before the launch, so a repeated call finishes it only once.
        this.round = null
        choiceVisibility.value = ChoiceVisibilityState.Hidden
        viewModelScope.launch {
            addCommandScenario(GameActions.GameFinished.of(round.newBalance, round.winSum, round.betSum, interactor.bonus.bonusType, round.status))
        }
    }

    private fun onBet(betSum: Double, accountId: Long) {
        // A bet that arrives while a pick is pending or a card is not yet shown is dropped.
        if (bet != null || round != null) return
        bet = betSum to accountId
        gameState.tryEmit(GameState.Reset)
        choiceVisibility.value = ChoiceVisibilityState.Visible
        choiceEnable.value = ChoiceEnableState.Enabled
        viewModelScope.launch { addCommandScenario(BaseGameCommand.GameStartedCommand) }
    }

    private companion object {
        const val GAME = "LuckyCard"
        /**
         * The server's number for the first entry of SUITS.
         */
        const val FIRST_SUIT = 13

        /** The server's suits in its order: hearts, diamonds, clubs, spades. */
        val SUITS = listOf(CardModel.Suit.HEARTS, CardModel.Suit.DIAMONDS, CardModel.Suit.CLUBS, CardModel.Suit.SPADES)
    }
}
