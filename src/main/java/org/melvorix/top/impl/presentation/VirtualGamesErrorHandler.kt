/*
 * On any failure, pushes a virtual games section in ERROR state with an empty list to the view
 * model, ignoring the throwable and message.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class VirtualGamesErrorHandler(
    private val viewModel: TopViewModel
) :(Throwable, String) -> Unit{

    override fun invoke(throwable: Throwable, message: String) {
        viewModel.updateState(VirtualGamesSection(TopScreenContentState.ERROR, emptyList()))
    }
}
