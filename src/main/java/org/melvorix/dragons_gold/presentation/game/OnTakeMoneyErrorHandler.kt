/*
 * Routes failures to handleGameError rather than handleDragonGoldError, unlike the bet and
 * game-creation handlers.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для команды забрать выигрыш.
 */
internal class OnTakeMoneyErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleGameError(throwable)
    }
}
