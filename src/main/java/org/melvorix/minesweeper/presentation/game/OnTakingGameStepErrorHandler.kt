/*
 * Non-suspending handler that sends errors from taking a game step to the view model's
 * handleGameError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onTakingGameStep].
 */
private class OnTakingGameStepErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
