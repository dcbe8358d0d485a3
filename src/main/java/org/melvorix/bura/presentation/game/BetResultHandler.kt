/*
 * Suspending wrapper that asks the ViewModel to show the bet result.
 */
package org.melvorix.bura.presentation.game

class BetResultHandler(
    private val viewModel: BuraGameViewModel,
) {
    suspend operator fun invoke() {
        viewModel.showBetResult()
    }
}
