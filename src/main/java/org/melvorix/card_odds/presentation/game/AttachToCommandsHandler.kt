/*
 * Suspending command handler that hands each GameCommand unchanged to the view model's
 * handleCommand and returns only after that call finishes.
 */
package org.melvorix.card_odds.presentation.game

import org.melvorix.core.domain.GameCommand

private class AttachToCommandsHandler(
    private val viewModel: CardOddsGameViewModel
) : suspend (GameCommand) -> Unit {
    override suspend fun invoke(command: GameCommand) {
        viewModel.handleCommand(command)
    }
}
