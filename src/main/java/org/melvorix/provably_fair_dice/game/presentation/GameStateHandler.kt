/*
 * Forwards each game state to the fragment's handleGameState, matching the suspend (T) -> Unit
 * shape of a collector action.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class GameStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.GameState) -> Unit {

    override suspend fun invoke(state: ProvablyFairDiceGameViewModel.GameState) = fragment.handleGameState(state)
}
