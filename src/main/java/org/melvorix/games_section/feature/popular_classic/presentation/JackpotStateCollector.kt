/*
 * Receives each jackpot state, clears the shared flag and publishes the state through the view
 * model's mutableJackpotState.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import gamesui.jackpot.JackpotContent

internal class JackpotStateCollector(
    private val initRequestInternal: Ref.BooleanRef,
    private val viewModel: PopularClassicOneXGamesViewModel,
) : FlowCollector<PopularClassicOneXGamesViewModel.ViewState<JackpotContent>> {

    override suspend fun emit(value: PopularClassicOneXGamesViewModel.ViewState<JackpotContent>) {
        // Any holder of the same BooleanRef, such as an InitRequestProvider, reads false from the
        // first emitted state on.
        initRequestInternal.element = false
        viewModel.mutableJackpotState.value = value
    }
}
