/*
 * A suspending block run with a CoroutineScope receiver that triggers the view model's
 * unfinishedGameLoadedScenario when invoked.
 */
package org.melvorix.heads_or_tails.presentation.game

import kotlinx.coroutines.CoroutineScope

/**
 * The view model is captured at construction, so the block always acts on that one instance.
 */
internal class CheckActiveGameLoader(viewModel: HeadsOrTailsGameViewModel) : suspend (CoroutineScope) -> Unit {
  private val receiver: HeadsOrTailsGameViewModel
  init {
    receiver = viewModel
  }

  public override suspend operator fun invoke(scope: CoroutineScope) {
    // Loads the unfinished game using the scenario's default argument.
    receiver.unfinishedGameLoadedScenario.invoke()
  }
}
