package org.melvorix.casino_popular_classic.impl.presentation

/**
 * Failures while starting the data fetch go to the view model's onError.
 */
internal class StartFetchDataErrorHandler(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
