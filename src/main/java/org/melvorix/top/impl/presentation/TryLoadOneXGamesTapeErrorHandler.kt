/*
 * On any OneXGamesTape loading failure, pushes an ERROR tape section with an empty list to the
 * view model.
 */
package org.melvorix.top.impl.presentation

import org.melvorix.top.impl.presentation.model.TopScreenContentState

internal class TryLoadOneXGamesTapeErrorHandler(
    private val viewModel: TopViewModel
) : (Throwable, String) -> Unit {
    override fun invoke(throwable: Throwable, m: String) {
        viewModel.updateScreenState(
            OneXGamesTape(
                TopScreenContentState.ERROR,
                listOf()
            )
        )
    }
}
