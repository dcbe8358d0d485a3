/*
 * Error callback that passes every throwable to the view model's handleInGameError.
 */
package org.melvorix.hot_dice.presentation.game

private class MoneyOptionErrorReference(
    private val viewModel: HotDiceGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.handleInGameError(p1)
    }
}
