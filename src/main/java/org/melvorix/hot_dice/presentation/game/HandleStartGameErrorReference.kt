/*
 * Error callback that routes start-game failures to the view model's handleInGameError, not to
 * handleGameError.
 */
package org.melvorix.hot_dice.presentation.game

private class HandleStartGameErrorReference(
    private val viewModel: HotDiceGameViewModel
) : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        viewModel.handleInGameError(p1)
    }
}
