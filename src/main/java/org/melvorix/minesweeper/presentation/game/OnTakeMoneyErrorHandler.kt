/*
 * Non-suspending handler that sends errors from taking money to the view model's handleGameError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onTakeMoney].
 */
private class OnTakeMoneyErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleGameError(p1)
    }
}
