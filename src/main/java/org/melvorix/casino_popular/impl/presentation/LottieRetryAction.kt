/*
 * Retry callback that makes the view model reload its data through refreshDataOnLottieButtonClick.
 */
package org.melvorix.casino_popular.impl.presentation

internal class LottieRetryAction(private val viewModel: PopularVirtualViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshDataOnLottieButtonClick()
    }
}
