/*
 * Like the take-money handler, it sends failures to the view model's handleGameError rather than
 * handleDragonGoldError.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для команды сделать ход.
 */
internal class OnTakingGameStepErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
