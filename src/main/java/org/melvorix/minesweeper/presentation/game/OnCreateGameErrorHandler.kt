/*
 * Non-suspending handler that passes game-creation errors to the given view model's
 * handleMinesweeperError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onCreateGame].
 */
private class OnCreateGameErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleMinesweeperError(p1)
    }
}
