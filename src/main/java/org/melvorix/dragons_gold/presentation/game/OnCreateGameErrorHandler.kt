/*
 * Implements (Throwable) -> Unit by handing every throwable to the view model's
 * handleDragonGoldError, with no filtering or logging.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки при старте новой игры.
 */
internal class OnCreateGameErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleDragonGoldError(throwable)
    }
}
