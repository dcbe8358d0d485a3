/*
 * Non-suspending handler that sends bet-setting errors to the view model's handleGameError, not
 * handleMinesweeperError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onBetSetCommand].
 */
private class OnBetSetCommandErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
