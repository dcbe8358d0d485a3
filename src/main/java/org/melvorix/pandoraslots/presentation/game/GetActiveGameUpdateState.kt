/*
 * Sends the game state's current coins and then its lines as view actions, then asks the view
 * model to refresh game lines and combinations.
 */
package org.melvorix.pandoraslots.presentation.game

import gameactions.GameViewAction

class GetActiveGameUpdateState(
    private val model: PandoraSlotsGameViewModel,
) : () -> Unit {
    override fun invoke() {
        model.sendAction(GameViewAction.UpdateCoins(model.gameState.coins()))
        model.sendAction(GameViewAction.UpdateLines(model.gameState.lines()))
        model.updateGameLines()
        model.updateCombinations()
    }
}
