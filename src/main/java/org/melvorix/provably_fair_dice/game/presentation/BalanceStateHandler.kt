/*
 * Passes each balance state to the fragment's handleBalanceState and awaits it, fitting the
 * suspend (T) -> Unit action shape.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class BalanceStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.BalanceState) -> Unit {

    override suspend fun invoke(balanceState: ProvablyFairDiceGameViewModel.BalanceState) =
            fragment.handleBalanceState(balanceState)
}
