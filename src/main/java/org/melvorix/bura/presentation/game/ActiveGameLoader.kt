/*
 * Gives callers a suspending call that runs the ViewModel's unfinished game scenario, so they need
 * not reach into that ViewModel property themselves.
 */
package org.melvorix.bura.presentation.game

/**
 * Runs the ViewModel's unfinished game scenario with its default argument.
 */
class ActiveGameLoader(
    private val viewModel: BuraGameViewModel,
) {
    suspend operator fun invoke() {
        viewModel
            .unfinishedGameLoadedScenario
            .invoke()
    }
}
