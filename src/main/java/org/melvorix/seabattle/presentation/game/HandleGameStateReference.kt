/*
 * Callable wrapper that passes each game state unchanged to the held fragment's handleGameState.
 */
package org.melvorix.seabattle.presentation.game

class HandleGameStateReference(private val receiver: SeaBattleGameFragment) {
    suspend operator fun invoke(gameState: SeaBattleViewModel.SeaBattleGameState) {
        receiver.handleGameState(gameState)
    }
}
