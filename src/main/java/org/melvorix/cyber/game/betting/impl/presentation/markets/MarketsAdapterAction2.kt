/*
 * Forwards a long-clicked market item to the fragment's view model, which is read from the
 * fragment on every call.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import nz0.MarketUiModel

internal class MarketsAdapterAction2(
    private val fragment: BettingMarketsFragment
) : Function1<MarketUiModel, Unit> {
    override fun invoke(item: MarketUiModel) {
        fragment.viewModel.onMarketLongClick(item)
    }
}
