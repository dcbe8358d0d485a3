/*
 * Sends restore failures to the view model's handleGameError, the same path used for step and
 * take-money errors.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для восстановления игры в состоянии хода.
 */
internal class RestoreGameInMoveStateErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
