/*
 * A suspending task that loads an unfinished game by invoking the view model's scenario when run
 * with a coroutine scope.
 */
package org.melvorix.apple_fortune.presentation.game

import kotlinx.coroutines.CoroutineScope

private class GetActiveGameLoader(
    private val model: AppleFortuneGameViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the scenario with its default argument
        model.unfinishedGameLoadedScenario.invoke()
    }
}
