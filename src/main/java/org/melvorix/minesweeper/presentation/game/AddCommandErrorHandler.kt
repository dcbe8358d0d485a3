/*
 * Error handler that only prints the stack trace and never notifies the view model.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.addCommand].
 */
private class AddCommandErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
