package org.melvorix.casino_popular_classic.impl.presentation

/**
 * Runs the same refresh as RefreshLottieAction; receiver must be the view model.
 */
internal class SubscribeDataRefreshAction(private val receiver: Any) : () -> Unit {
    override fun invoke() {
        (receiver as PopularClassicCasinoViewModelClassic).refreshDataOnLottieButtonClick()
    }
}
