/*
 * Passes failures from opening a game to the view model's shared data-loading error routine.
 */
package org.melvorix.casino.gifts

internal class OpenGameErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
