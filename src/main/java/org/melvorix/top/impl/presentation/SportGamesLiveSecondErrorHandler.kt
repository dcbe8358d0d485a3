/*
 * Emits the same SportGamesLiveSection error state as SportGamesLiveErrorHandler, so either
 * handler leaves the view model with an ERROR section and an empty list.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class SportGamesLiveSecondErrorHandler(
    private val viewModel: TopViewModel
) :(Throwable, String) -> Unit{

    override fun invoke(throwable: Throwable, message: String) {
        viewModel.updateState(
            SportGamesLiveSection(
                TopScreenContentState.ERROR,
                emptyList()
            ))
    }
}
