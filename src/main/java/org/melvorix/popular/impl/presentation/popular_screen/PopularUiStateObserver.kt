/*
 * Passes each PopularUiModel to the fragment's handlePopularUiState and completes only when that
 * handler returns.
 */
package org.melvorix.popular.impl.presentation.popular_screen

import org.melvorix.popular.impl.presentation.popular_screen.models.PopularUiModel

internal class PopularUiStateObserver(private val receiver: PopularFragment) : suspend (PopularUiModel) -> Unit {
    override suspend fun invoke(p1: PopularUiModel) {
        return receiver.handlePopularUiState(p1)
    }
}
