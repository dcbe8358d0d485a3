/*
 * Suspending callback that forwards each GameCommand unchanged to the view model's handleCommand.
 */
package org.melvorix.hot_dice.presentation.game

import org.melvorix.core.domain.GameCommand

private class HandleCommandReference(
    private val viewModel: HotDiceGameViewModel
) : suspend (GameCommand) -> Unit {

    override suspend operator fun invoke(p1: GameCommand) {
        viewModel.handleCommand(p1)
    }
}
