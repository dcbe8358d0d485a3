/*
 * Error callback that routes any failure into the view model's game-error handling.
 */
package org.melvorix.seabattle.presentation.game

internal class FinishGameErrorHandler(
    private val viewModel: SeaBattleViewModel
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
