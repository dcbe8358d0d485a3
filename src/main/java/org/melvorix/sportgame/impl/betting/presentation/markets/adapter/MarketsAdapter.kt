/*
 * Lays out a game's markets as rows, each a title over a nested grid of outcome buttons. The
 * grid's span lookup gives each button an equal share of a row, and a tapped button reports
 * through the callback passed in.
 */
package org.melvorix.sportgame.impl.betting.presentation.markets.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters.BetChoiceButtonUiModel
import org.melvorix.sportgame.impl.betting.presentation.markets.adapter.viewholders.adapters.BetChoiceButtonsAdapterDelegate
import org.melvorix.sportgame.impl.databinding.ItemSportMarketBinding

/** A market: its title over its outcomes' buttons. */
data class MarketUiModel(val title: String, val bets: List<BetChoiceButtonUiModel>)

/** A game's markets, each with its bet choice buttons on the six-cell grid, up to three a row. */
class MarketsAdapter(onBetClick: (betId: Long, param: Double) -> Unit) : ListDelegationAdapter<List<MarketUiModel>>() {
    init {
        items = emptyList()
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<MarketUiModel, MarketUiModel, ItemSportMarketBinding>(
                { inflater, parent -> ItemSportMarketBinding.inflate(inflater, parent, false) }
            ) {
                // Created once per row view holder; bind only swaps in the bound market's buttons.
                val buttons = BetChoiceButtonsAdapterDelegate(onBetClick)
                val grid = CustomGridLayoutManager(context)
                grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Reads the currently bound market at layout time. With six spans: 1 button
                    // gets 6 (a full row), 2 get 3 each, and 5 are capped to 3 so each gets 2,
                    // giving rows of three then two. No buttons coerces to 1, which avoids
                    // dividing by zero.
                    override fun getSpanSize(position: Int): Int = grid.spanCount / item.bets.size.coerceIn(1, IN_ROW)
                }
                binding.rvBets.layoutManager = grid
                binding.rvBets.adapter = buttons
                bind {
                    binding.tvTitle.text = item.title
                    buttons.items = item.bets
                }
            }
        )
    }

    private companion object {
        const val IN_ROW = 3
    }
}
