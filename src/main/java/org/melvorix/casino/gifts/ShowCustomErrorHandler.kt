/*
 * Forwards an error together with its accompanying message string to the view model's
 * handleCustomError.
 */
package org.melvorix.casino.gifts

internal class ShowCustomErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(throwable: Throwable, message: String) {
        viewModel.handleCustomError(throwable, message)
    }
}
