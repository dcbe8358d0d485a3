/*
 * Hands top-games loading failures to the view model's shared data-loading error routine.
 */
package org.melvorix.casino.gifts

internal class GetTopGamesErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
