/*
 * Applies the game state returned after a card move. It stores the state in the view model,
 * rewrites the screen flags from the result, then picks what to show. A win resets the screen
 * state and opens the end-game view. A move whose start and end both lie on deck positions queues
 * a deck command and emits Move and then DrawDeck. Any other move redraws the game view.
 */
package org.melvorix.solitaire.presentation.game

import com.melvorix.onexcore.utils.MoneyFormatter
import org.melvorix.core.domain.GameCommand
import kotlinx.coroutines.flow.update
import models.SolitaireGameModel
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.solitaire.domain.enums.SolitairePositionEnum

class ApplyActionCoroutine(
    private val gameModel: SolitaireGameModel,
    private val viewModel: SolitaireGameViewModel,
    private val startingPosition: Int,
    private val endPosition: Int,
) {
    suspend operator fun invoke() {
        val isWinGame = gameModel.result.status == StatusBetEnum.WIN
        viewModel.updateGame(gameModel)
        viewModel.screenState.update {
            it.copy(
                winGame = gameModel.result.isFinished && !isWinGame,
                pendingGame = !gameModel.result.isFinished && !isWinGame,
                loose = gameModel.result.status != StatusBetEnum.WIN,
                isGameStarted = true,
                isPotentialWinVisible = false,
                isCapitulatePossible = gameModel.result.isFinished,
            )
        }
        val listValues = listOf(
            SolitairePositionEnum.DECK_SHIRT.value,
            SolitairePositionEnum.DECK_FACE.value,
        )
        // The amount is formatted in the view model's currency on every call, though only the deck
        // branch uses it.
        val amount =
            MoneyFormatter.format(gameModel.result.amount, viewModel.currencyUseCase())
        if (isWinGame) {
            // On a win, this discards the flags set just above and puts back a default ScreenState
            // before the end view opens.
            viewModel.screenState.update { SolitaireGameViewModel.ScreenState() }
            viewModel.showEndGameView()
        } else {
            // Only a move between the two deck positions is sent as events
            if (!(listValues.contains(startingPosition)
                        && listValues.contains(endPosition))
            ) {
                viewModel.showGameView(gameModel)
            } else {
                // Example: start DECK_SHIRT and end DECK_FACE are both in listValues, so both
                // events carry false because the end is not DECK_SHIRT. Reversing the move makes
                // them carry true.
                viewModel.addCommandScenario(GameCommand.DeckCommand)
                viewModel.send(
                    SolitaireGameViewModel.Event.Move(
                        gameModel.result.id,
                        amount,
                        endPosition == SolitairePositionEnum.DECK_SHIRT.value
                    )
                )
                viewModel.send(
                    SolitaireGameViewModel.Event.DrawDeck(
                        gameModel.result.id,
                        amount,
                        endPosition == SolitairePositionEnum.DECK_SHIRT.value
                    )
                )
            }
        }
    }
}
