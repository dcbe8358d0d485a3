/*
 * Turns the view model's handleCommand into a suspending function value, so each GameCommand
 * passed in goes straight to it.
 */
package org.melvorix.heads_or_tails.presentation.game

import org.melvorix.core.domain.GameCommand

internal class HandleCommandReference(viewModel: HeadsOrTailsGameViewModel) : suspend (GameCommand) -> Unit {
  private val receiver: HeadsOrTailsGameViewModel
  init {
    receiver = viewModel
  }

  public override suspend operator fun invoke(p1: GameCommand): Unit {
    receiver.handleCommand(p1)
  }
}
