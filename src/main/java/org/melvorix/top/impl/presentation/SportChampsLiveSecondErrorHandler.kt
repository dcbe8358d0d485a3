/*
 * Emits the same SportChampsLiveSection error state as SportChampsLiveErrorHandler, so either
 * handler leaves the view model with an ERROR section and an empty list.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class SportChampsLiveSecondErrorHandler(
    private val viewModel: TopViewModel
) :(Throwable, String) -> Unit{

    override fun invoke(throwable: Throwable, message: String) {
        viewModel.updateState(
            SportChampsLiveSection(
                TopScreenContentState.ERROR,
                emptyList()
            ))
    }
}
