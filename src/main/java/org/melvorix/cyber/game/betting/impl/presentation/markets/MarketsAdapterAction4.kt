/*
 * Implements AdapterIsForViewType by passing both ids and the value, unchanged and in the same
 * order, to the view model's quick-bet handler.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import dm.AdapterIsForViewType

internal class MarketsAdapterAction4(
    private val fragment: BettingMarketsFragment
) : AdapterIsForViewType {
    override fun invoke(firstId: Long, secondId: Long, value: Double) {
        fragment.viewModel.onQuickBetClick(firstId, secondId, value)
    }
}
