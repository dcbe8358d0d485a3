/*
 * Sends a failure that occurs when data fetching starts to the view model's onError.
 */
package org.melvorix.casino_popular.impl.presentation

internal class StartFetchDataErrorHandler(
    private val viewModel: PopularVirtualViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
