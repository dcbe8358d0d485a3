/*
 * Forwards each game command to the ViewModel's handleCommand and suspends until the ViewModel has
 * handled it.
 */
package org.melvorix.bura.presentation.game

import org.melvorix.core.domain.GameCommand

class BuraGameViewModelCommandHandler(
    private val viewModel: BuraGameViewModel,
) {
    suspend operator fun invoke(command: GameCommand) =
        viewModel.handleCommand(command)
}
