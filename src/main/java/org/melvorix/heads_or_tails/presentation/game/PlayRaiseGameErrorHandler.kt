/*
 * Hands each Throwable it receives to the captured view model's handleGameError, which handles it
 * in place of the caller.
 */
package org.melvorix.heads_or_tails.presentation.game

internal class PlayRaiseGameErrorHandler(viewModel: HeadsOrTailsGameViewModel) : (Throwable) -> Unit {
  private val receiver: HeadsOrTailsGameViewModel
  init {
    receiver = viewModel
  }

  public override operator fun invoke(throwable: Throwable): Unit {
    receiver.handleGameError(throwable)
  }
}
