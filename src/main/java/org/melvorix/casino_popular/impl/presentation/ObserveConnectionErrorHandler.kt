/*
 * Suspending handler that sends a connection-observation failure to the view model's onError, so
 * it must be called from a coroutine.
 */
package org.melvorix.casino_popular.impl.presentation

internal class ObserveConnectionErrorHandler(
    private val viewModel: PopularVirtualViewModel,
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
