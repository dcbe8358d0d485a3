package org.melvorix.top.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import mappers.toTopScreenUiState
import models.TopScreenModel

// Maps every upstream model to the screen UI state before passing it on.
internal class TopScreenUiStateMapCollector(
    private val collector: FlowCollector<TopScreenUiState>,
    private val viewModel: TopViewModel
) : FlowCollector<TopScreenModel> {
    /**
     * The view model's theme, filter and language are read on every emit, so a change applies to
     * the next model and not to ones already emitted.
     */
    override suspend fun emit(value: TopScreenModel) {
        collector.emit(
            toTopScreenUiState(
                value,
                viewModel.isNightTheme,
                viewModel.topFilter,
                viewModel.lng
            )
        )
    }
}
