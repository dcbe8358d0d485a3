/*
 * Holds the last markets and the folded ids so that either can change alone. showMarkets replaces
 * the markets and render replaces the folded set; each then passes both to the adapter. The
 * adapter is kept from bind to release. render and hideMarkets do nothing while it is unset, while
 * showMarkets uses the adapter passed in.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets.delegate

import androidx.recyclerview.widget.LinearLayoutManager
import nz0.MarketUiModel
import org.melvorix.cyber.game.betting.impl.databinding.CyberFragmentBettingMarketsBinding
import org.melvorix.cyber.game.betting.impl.presentation.markets.MarketsAdapter

/** Puts the markets into the markets screen's list, with the markets folded by the filter. */
internal class BettingMarketsFragmentDelegate {

    private var adapter: MarketsAdapter? = null
    private var markets: List<MarketUiModel> = emptyList()
    /**
     * Empty at first, so every market is open until the first render.
     */
    private var collapsed: Set<Long> = emptySet()

    fun bind(binding: CyberFragmentBettingMarketsBinding, adapter: MarketsAdapter) {
        this.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Detaches the adapter from the list before dropping it; the kept markets and folded ids
     * remain for a later bind.
     */
    fun release(binding: CyberFragmentBettingMarketsBinding, adapter: MarketsAdapter) {
        binding.recyclerView.adapter = null
        this.adapter = null
    }

    /** The markets folded now. */
    fun render(binding: CyberFragmentBettingMarketsBinding, filters: Set<Long>) {
        collapsed = filters
        adapter?.setMarkets(markets, collapsed)
    }

    fun showMarkets(binding: CyberFragmentBettingMarketsBinding, markets: List<MarketUiModel>, adapter: MarketsAdapter) {
        this.markets = markets
        adapter.setMarkets(markets, collapsed)
    }

    fun showLoading(binding: CyberFragmentBettingMarketsBinding) {
        binding.relatedContainer.setMessageVisibility(false)
    }

    fun showEmpty(binding: CyberFragmentBettingMarketsBinding) = hideMarkets(binding)

    /**
     * Clears the kept markets too, so a later render draws no rows until showMarkets gives new
     * ones.
     */
    fun hideMarkets(binding: CyberFragmentBettingMarketsBinding) {
        markets = emptyList()
        adapter?.setMarkets(markets, collapsed)
    }
}
