/*
 * Suspending action that gets the favorites-limit error text from the view model's resource
 * manager and shows it through the view model's message sender. The coroutine scope it is given is
 * never read.
 */
package org.melvorix.casino_popular.impl.presentation

import kotlinx.coroutines.CoroutineScope
import resources.StringResources

internal class LimitErrorMessageAction(
    private val model: PopularVirtualViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.messageSender.showMessage(
            model.resourceManager.getString(
                StringResources.casino_favorites_limit_error
            )
        )
    }
}
