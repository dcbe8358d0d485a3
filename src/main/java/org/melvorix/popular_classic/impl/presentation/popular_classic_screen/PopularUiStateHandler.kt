/*
 * Wraps the fragment so that calling this object with a PopularClassicUiModel passes it unchanged
 * to handlePopularUiState.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.PopularClassicUiModel

private class PopularUiStateHandler(
    private val receiver: PopularClassicFragment
) {

    suspend operator fun invoke(model: PopularClassicUiModel) {
        receiver.handlePopularUiState(model)
    }
}
