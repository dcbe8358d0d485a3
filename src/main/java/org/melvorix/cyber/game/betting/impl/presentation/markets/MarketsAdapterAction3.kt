/*
 * Forwards a clicked market header to the fragment's view model; because it holds the fragment,
 * the view model is looked up only when a click happens.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import nz0.MarketHeaderUiModel

internal class MarketsAdapterAction3(
    private val fragment: BettingMarketsFragment
) : Function1<MarketHeaderUiModel, Unit> {
    override fun invoke(marketHeaderUiModel: MarketHeaderUiModel) {
        fragment.viewModel.onMarketHeaderClick(marketHeaderUiModel)
    }
}
