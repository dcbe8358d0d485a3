/*
 * Error callback that hands every throwable to the view model's handleGameError.
 */
package org.melvorix.hot_dice.presentation.game

private class HandleGameErrorReference(
    private val viewModel: HotDiceGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.handleGameError(p1)
    }
}
