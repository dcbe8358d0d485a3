/*
 * Any throwable goes straight to the view model's handleDragonGoldError. The handler holds only
 * the view model reference and adds no filtering.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для команды по событию завершения финальной анимации.
 */
internal class OnFinishAnimationEndErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleDragonGoldError(throwable)
    }
}
