/*
 * Sends any failure from switching to the primary balance to the view model's onError.
 */
package org.melvorix.casino_popular.impl.presentation

internal class ChangeBalanceToPrimaryErrorHandler(
    private val viewModel: PopularVirtualViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
