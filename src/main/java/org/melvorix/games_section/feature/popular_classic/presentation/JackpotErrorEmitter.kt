/*
 * Wraps a Throwable in an ErrorState and emits it to the collector, so failures reach observers as
 * ordinary jackpot state values.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import kotlinx.coroutines.flow.FlowCollector
import gamesui.jackpot.JackpotContent

internal suspend fun FlowCollector<PopularClassicOneXGamesViewModel.ViewState<JackpotContent>>.emitJackpotError(
    it: Throwable
) {
    emit(PopularClassicOneXGamesViewModel.ViewState.ErrorState(it))
}
