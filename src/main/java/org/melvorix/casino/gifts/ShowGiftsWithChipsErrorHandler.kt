/*
 * Routes failures from showing gifts with chips into the view model's common data-loading error
 * handling.
 */
package org.melvorix.casino.gifts

internal class ShowGiftsWithChipsErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
