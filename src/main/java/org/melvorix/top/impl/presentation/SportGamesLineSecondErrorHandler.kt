/*
 * Emits the same SportGamesLineSection error state as SportGamesLineErrorHandler, so either one
 * leaves the view model with an ERROR section and no items.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class SportGamesLineSecondErrorHandler(
    private val viewModel: TopViewModel
) :(Throwable, String) -> Unit{

    override fun invoke(throwable: Throwable, message: String) {
            viewModel.updateState(
                SportGamesLineSection(
                TopScreenContentState.ERROR,
                emptyList()
            ))
    }
}
