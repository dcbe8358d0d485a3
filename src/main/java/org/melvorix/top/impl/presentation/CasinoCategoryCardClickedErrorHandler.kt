/*
 * On any failure after a casino category card click, pushes an ERROR casino categories section
 * with an empty list to the view model.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal class CasinoCategoryCardClickedErrorHandler(
    private val viewModel: TopViewModel
) : (Throwable, String) -> Unit {
    override fun invoke(throwable: Throwable, m: String) {
        viewModel.updateScreenState(
            CasinoCategories(
                TopScreenContentState.ERROR,
                listOf()
            )
        )
    }
}
