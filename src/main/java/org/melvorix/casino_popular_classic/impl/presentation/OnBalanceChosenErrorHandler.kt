/*
 * Function object that forwards any throwable it receives to the view model's onError.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class OnBalanceChosenErrorHandler(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.onError(error)
    }
}
