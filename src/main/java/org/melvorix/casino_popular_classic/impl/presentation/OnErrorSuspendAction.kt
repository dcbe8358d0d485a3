/*
 * Suspending action that reports the favorites-limit error message through the view model's error
 * handler.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import kotlinx.coroutines.CoroutineScope
import resources.StringResources

internal class OnErrorSuspendAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The text is fetched from the view model's stringResources on every call, then passed to
        // handleError as a plain string.
        viewModel.errorHandler.handleError(
            viewModel.stringResources.getString(StringResources.casino_favorites_limit_error)
        )
    }
}
