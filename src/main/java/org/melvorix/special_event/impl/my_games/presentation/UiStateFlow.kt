/*
 * Cold flow: each collect call starts a fresh collection of the source, wrapping the given
 * collector in UiStateMapper.
 */
package org.melvorix.special_event.impl.my_games.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.MyGamesModel

// Flow of UI states built from the source flow of models.
internal class UiStateFlow(
    private val source: Flow<MyGamesModel>,
    private val model: MyGamesViewModel,
) : Flow<MyGamesUiState> {
    override suspend fun collect(collector: FlowCollector<MyGamesUiState>) {
        // Suspends until the source completes; source exceptions propagate to the caller of
        // collect.
        source.collect(UiStateMapper(collector, model))
    }
}
