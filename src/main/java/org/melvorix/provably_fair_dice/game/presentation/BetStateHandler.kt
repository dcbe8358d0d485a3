/*
 * Forwards each bet state to the fragment's handleBetState, matching the suspend (T) -> Unit shape
 * of a collector action.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class BetStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.BetState) -> Unit {

    override suspend fun invoke(betState: ProvablyFairDiceGameViewModel.BetState) = fragment.handleBetState(betState)
}
