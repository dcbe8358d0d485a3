/*
 * Suspending action, run with a coroutine scope, that reports a finished game. It copies fields of
 * a captured GameState into AddCommandParams and passes them to the view model's
 * addCommandScenario.
 */
package org.melvorix.hot_dice.presentation.game

import org.melvorix.core.domain.BaseGameCommand
import kotlinx.coroutines.CoroutineScope
import state.GameState

private class FinishGameAction(
    private val gameState: GameState,
    private val viewModel: HotDiceGameViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.addCommandScenario(
            BaseGameCommand.AddCommandParams(
                bonusType = gameState.game.bonusType,
                winSum = gameState.sum,
                winStatus = gameState.status,
                balanceChanged = true,
                coef = gameState.multiplier,
                activeGameId = gameState.activeDices,
                newGameId = gameState.id
            )
        )
    }
}
