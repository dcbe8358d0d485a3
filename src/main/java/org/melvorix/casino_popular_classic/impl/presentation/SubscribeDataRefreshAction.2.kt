package org.melvorix.casino_popular_classic.impl.presentation

internal class SubscribeDataRefreshAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
) : () -> Unit {
    /**
     * Same refresh as the Lottie button action, triggered from the data subscription.
     */
    override fun invoke() {
        viewModel.refreshDataOnLottieButtonClick()
    }
}
