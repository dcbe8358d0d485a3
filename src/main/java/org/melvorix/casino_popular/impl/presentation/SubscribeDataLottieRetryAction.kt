/*
 * Retry callback for the data subscription that reloads through the view model's
 * refreshDataOnLottieButtonClick.
 */
package org.melvorix.casino_popular.impl.presentation

internal class SubscribeDataLottieRetryAction(
    private val viewModel: PopularVirtualViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refreshDataOnLottieButtonClick()
}
