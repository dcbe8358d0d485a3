/*
 * Sends a failure during balance selection to the view model's onError.
 */
package org.melvorix.casino_popular.impl.presentation

internal class BalanceChosenErrorHandler(
    private val viewModel: PopularVirtualViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
