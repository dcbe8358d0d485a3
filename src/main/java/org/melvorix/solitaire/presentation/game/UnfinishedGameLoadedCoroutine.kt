/*
 * Suspend wrapper that only runs the view model's unfinished-game loaded scenario.
 */
package org.melvorix.solitaire.presentation.game

class UnfinishedGameLoadedCoroutine(
    private val viewModel: SolitaireGameViewModel,
) {
    suspend operator fun invoke() {
        viewModel.unfinishedGameLoadedScenario()
    }
}
