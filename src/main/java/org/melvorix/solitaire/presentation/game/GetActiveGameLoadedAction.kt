/*
 * Restores an already active game. It stores the game in the view model, then marks the game as
 * started with potential win hidden and capitulation off. It sets winGame and pendingGame from the
 * finished flag, then shows the game view.
 */
package org.melvorix.solitaire.presentation.game

import kotlinx.coroutines.flow.update
import models.SolitaireGameModel

class GetActiveGameLoadedAction(
    private val viewModel: SolitaireGameViewModel,
    private val gameModel: SolitaireGameModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateGame(gameModel)
        viewModel.screenState.update {
            it.copy(
                winGame = gameModel.result.isFinished,
                pendingGame = !gameModel.result.isFinished,
                loose = true,
                isGameStarted = true,
                isPotentialWinVisible = false,
                isCapitulatePossible = false,
            )
        }
        viewModel.showGameView(gameModel)
    }
}
