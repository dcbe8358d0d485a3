/*
 * Error callback that forwards every throwable to the view model's handleGameError.
 */
package org.melvorix.hot_dice.presentation.game

private class DiceAnimationErrorReference(
    private val viewModel: HotDiceGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.handleGameError(p1)
    }
}
