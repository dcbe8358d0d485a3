/*
 * On any failure, pushes a casino independent section in ERROR state with null content to the view
 * model, carrying the night-theme flag supplied at construction.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

class CasinoIndependentSectionErrorHandler(
    private val viewModel: TopViewModel,
    private val hasNightTheme: Boolean
) :(Throwable, String) -> Unit {

    override fun invoke(throwable: Throwable, message: String) {
        viewModel.updateState(TopScreenSection.CasinoIndependentSection(
            contentState = TopScreenContentState.ERROR,
            content = null,
            isNight = hasNightTheme
        ))
    }
}
