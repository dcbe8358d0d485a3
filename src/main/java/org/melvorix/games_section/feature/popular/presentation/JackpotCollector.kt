/*
 * Flow collector that writes each emitted jackpot view state into the view model's state holder.
 * Each emission replaces the one before, so observers see only the latest state.
 */
package org.melvorix.games_section.feature.popular.presentation

import jackpot.JackpotState
import kotlinx.coroutines.flow.FlowCollector

internal class JackpotCollector(val viewModel: PopularOneXGamesViewModel) :
    FlowCollector<PopularOneXGamesViewModel.ViewState<JackpotState>> {
    override suspend fun emit(value: PopularOneXGamesViewModel.ViewState<JackpotState>) =
        setState(value)

    private suspend inline fun setState(value: PopularOneXGamesViewModel.ViewState<JackpotState>) {
        // A plain assignment, so states are never merged or queued.
        viewModel.stateLiveData.value = value
    }
}
