/*
 * Non-suspending handler that sends errors from resuming an unfinished game to the view model's
 * handleMinesweeperError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onResumeUnfinishedGame].
 */
private class OnResumeUnfinishedGameErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleMinesweeperError(p1)
    }
}
