/*
 * Routes failures of the category-games coroutine to the view model's common data-loading error
 * handling.
 */
package org.melvorix.casino.gifts

internal class CategoryGamesErrorHandler(
    private val viewModel: CasinoGiftsViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.onDataLoadingError(throwable)
    }
}
