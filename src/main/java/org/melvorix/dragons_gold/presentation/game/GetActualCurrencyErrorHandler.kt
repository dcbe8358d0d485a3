/*
 * Passes every throwable unchanged to the view model's handleDragonGoldError, the same method most
 * sibling handlers call.
 */
package org.melvorix.dragons_gold.presentation.game

/**
 * Обработчик ошибки для получения актуальной валюты.
 */
internal class GetActualCurrencyErrorHandler(
    private val viewModel: DragonsGoldGameViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.handleDragonGoldError(throwable)
    }
}
