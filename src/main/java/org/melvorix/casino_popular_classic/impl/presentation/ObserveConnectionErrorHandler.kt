/*
 * Suspending callable that forwards each error it receives to the view model's onError.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class ObserveConnectionErrorHandler(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) {
    suspend operator fun invoke(error: Throwable) {
        viewModel.onError(error)
    }

}
