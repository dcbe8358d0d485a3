/*
 * Sends errors from editing bonus states to the view model's common data-loading error handling.
 */
package org.melvorix.casino.gifts

internal class EditStateBonusesErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
