package org.melvorix.casino_popular_classic.impl.presentation

/**
 * Generic failure callback; every error goes to the view model's onError.
 */
internal class OnErrorHandler(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
