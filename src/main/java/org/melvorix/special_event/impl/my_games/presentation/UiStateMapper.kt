/*
 * Adapter collector placed between a model flow and a UI-state collector, converting each model
 * with the view model's mapper parameters.
 */
package org.melvorix.special_event.impl.my_games.presentation

import kotlinx.coroutines.flow.FlowCollector
import mapper.toUiState
import model.MyGamesModel

// Maps every emitted model to its UI state before passing it on.
internal class UiStateMapper(
    private val collector: FlowCollector<MyGamesUiState>,
    private val model: MyGamesViewModel,
) : FlowCollector<MyGamesModel> {
    override suspend fun emit(newState: MyGamesModel) {
        // mapperParams is read on every emit, so each model uses the value current at that moment.
        collector.emit(newState.toUiState(model.mapperParams))
    }
}
