/*
 * Each invocation forwards its GameCommand straight to the view model's handleCommand, with no
 * filtering or handling of its own.
 */
package org.melvorix.card_war.presentation.game

import org.melvorix.core.domain.GameCommand

/**
 * Adapts [CardWarViewModel.handleCommand] to a suspending function.
 * @see CardWarViewModel.handleCommand
 */
private class HandleCommandReference(private val viewModel: CardWarViewModel) : suspend (GameCommand) -> Unit {
    override suspend fun invoke(command: GameCommand) {
        viewModel.handleCommand(command)
    }
}
