/*
 * Forwards bet-setting failures unchanged to the view model's handleDragonGoldError. It keeps no
 * state beyond the view model reference.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для команды установки ставки.
 */
internal class OnBetSetCommandErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleDragonGoldError(throwable)
    }
}
