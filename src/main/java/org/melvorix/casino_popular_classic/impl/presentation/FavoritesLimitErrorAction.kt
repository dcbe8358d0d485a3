/*
 * Suspending action that resolves the casino_favorites_limit_error string through the view model's
 * resourceManager and shows the resulting text with its messageHandler.
 */
package org.melvorix.casino_popular_classic.impl.presentation

import kotlinx.coroutines.CoroutineScope
import resources.StringResources

private class FavoritesLimitErrorAction(private val viewModel: PopularClassicCasinoViewModelClassic) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.messageHandler.show(viewModel.resourceManager.getString(StringResources.casino_favorites_limit_error))
    }
}
