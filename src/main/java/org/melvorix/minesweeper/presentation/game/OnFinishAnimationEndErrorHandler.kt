/*
 * Non-suspending handler that sends errors after the finish animation to the view model's
 * handleMinesweeperError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onFinishAnimationEnd].
 */
private class OnFinishAnimationEndErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleMinesweeperError(p1)
    }
}
