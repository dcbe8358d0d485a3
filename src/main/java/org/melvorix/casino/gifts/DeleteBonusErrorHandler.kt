/*
 * Routes bonus-deletion failures into the view model's common data-loading error handling.
 */
package org.melvorix.casino.gifts

internal class DeleteBonusErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
