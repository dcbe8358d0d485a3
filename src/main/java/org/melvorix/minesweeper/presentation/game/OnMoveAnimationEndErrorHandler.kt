/*
 * Non-suspending handler that sends errors after the move animation to the view model's
 * handleMinesweeperError.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.onMoveAnimationEnd].
 */
private class OnMoveAnimationEndErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        receiver.handleMinesweeperError(p1)
    }
}
