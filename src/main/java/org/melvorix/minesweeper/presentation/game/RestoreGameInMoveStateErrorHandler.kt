/*
 * Non-suspending handler that sends errors from restoring the move state to the view model's
 * handleGameError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.restoreGameInMoveState].
 */
private class RestoreGameInMoveStateErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
