/*
 * Forwards each UI state to the fragment's handleUiState, matching the suspend (T) -> Unit shape
 * of a collector action.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class UiStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.UiState) -> Unit {

    override suspend fun invoke(uiState: ProvablyFairDiceGameViewModel.UiState) = fragment.handleUiState(uiState)
}
