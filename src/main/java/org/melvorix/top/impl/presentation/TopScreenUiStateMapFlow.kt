/*
 * A cold flow that turns each upstream TopScreenModel into a TopScreenUiState through
 * TopScreenUiStateMapCollector, which reads theme, filter and language from the view model at each
 * emission.
 */
package org.melvorix.top.impl.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import models.TopScreenModel

class TopScreenUiStateMapFlow(
    private val upstream: Flow<TopScreenModel>,
    private val viewModel: TopViewModel
) :  Flow<TopScreenUiState> {

    /**
     * Nothing runs until collect is called, and each call starts its own collection of the
     * upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<TopScreenUiState>) {
        upstream.collect(
            TopScreenUiStateMapCollector(
                collector = collector,
                viewModel = viewModel
            )
        )
    }
}
