/*
 * Sends a failure from opening a banner to the view model's onError.
 */
package org.melvorix.casino_popular.impl.presentation

internal class OpenBannerErrorHandler(
    private val viewModel: PopularVirtualViewModel,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = viewModel.onError(throwable)
}
