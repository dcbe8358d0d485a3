/*
 * On any failure, pushes a sport champs live section in ERROR state with an empty list to the view
 * model, ignoring both arguments.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class SportChampsLiveErrorHandler(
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
