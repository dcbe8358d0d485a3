/*
 * Forwards any failure from the gifts-by-type check to the view model's shared data-loading error
 * path.
 */
package org.melvorix.casino.gifts

internal class CheckGiftsByTypeErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
