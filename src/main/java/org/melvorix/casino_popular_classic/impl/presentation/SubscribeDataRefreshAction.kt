package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel

/**
 * Runs the same refresh as RefreshLottieAction, for either classic view model.
 */
internal class SubscribeDataRefreshAction(private val viewModel: PopularCasinoBaseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refreshDataOnLottieButtonClick()
    }
}
