/*
 * Passes failures from loading the current gifts to the view model's shared data-loading error
 * routine.
 */
package org.melvorix.casino.gifts

internal class LoadCurrentGiftsErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
