/*
 * Suspending callback that forwards every received game command straight to the view model's
 * handleCommand.
 */
package org.melvorix.seabattle.presentation.game

import org.melvorix.core.domain.GameCommand

internal class AttachToCommandsHandler(
    private val viewModel: SeaBattleViewModel
) : suspend (GameCommand) -> Unit {

    override suspend fun invoke(command: GameCommand) {
        viewModel.handleCommand(command)
    }
}
