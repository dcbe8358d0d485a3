/*
 * Implements (Throwable) -> Unit by passing each failure directly to the view model's
 * handleDragonGoldError, keeping no state of its own.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для команды при окончании анимации на ходу.
 */
internal class OnMoveAnimationEndErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleDragonGoldError(throwable)
    }
}
