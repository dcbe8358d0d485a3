/*
 * Forwards an expand click on a market header to the fragment's view model, which is read from the
 * fragment on every call rather than captured.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import nz0.MarketHeaderUiModel

internal class MarketsAdapterAction5(
    private val fragment: BettingMarketsFragment
) : Function1<MarketHeaderUiModel, Unit> {
    override fun invoke(marketHeaderUiModel: MarketHeaderUiModel) {
        fragment.viewModel.onMarketHeaderExpandClick(marketHeaderUiModel)
    }
}
