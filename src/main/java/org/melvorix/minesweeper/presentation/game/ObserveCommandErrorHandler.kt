/*
 * Suspending handler that passes every observed error to handleMinesweeperError, so it must be
 * invoked from a coroutine.
 */
package org.melvorix.minesweeper.presentation.game

/**
 * Свой обработчик ошибок для метода [MinesweeperGameViewModel.observeCommand].
 */
private class ObserveCommandErrorHandler(
    private val receiver: MinesweeperGameViewModel
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(p1: Throwable) {
        receiver.handleMinesweeperError(p1)
    }
}
