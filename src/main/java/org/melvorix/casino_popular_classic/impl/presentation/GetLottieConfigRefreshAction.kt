/*
 * No-argument action that calls the view model's refreshDataOnLottieButtonClick each time it runs.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class GetLottieConfigRefreshAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshDataOnLottieButtonClick()
    }
}
