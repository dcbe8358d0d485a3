/*
 * Unlike its siblings, this is a suspend operator rather than a (Throwable) -> Unit, delegating to
 * handleDragonGoldError.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для отслеживания команд.
 */
internal class ObserveCommandErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) {
    suspend operator fun invoke(throwable: Throwable): Unit = viewModel.handleDragonGoldError(throwable)
}
