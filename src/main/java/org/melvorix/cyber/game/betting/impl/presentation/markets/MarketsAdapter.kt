/*
 * Flattens a game's markets into one list of rows. For each market id there is a header row,
 * followed by that market's outcomes as bet-choice rows unless the id is folded. Header taps and
 * outcome taps go back through the constructor's callbacks. An outcome tap is traced back to its
 * MarketUiModel by bet id in the last list given to setMarkets. One delegate per row type draws
 * the rows.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import model.BetChoiceUiModel
import nz0.MarketHeaderUiModel
import nz0.MarketUiModel
import org.melvorix.cyber.game.betting.impl.R
import org.melvorix.cyber.game.betting.impl.databinding.ItemCyberMarketHeaderBinding
import org.melvorix.cyber.game.betting.impl.presentation.markets.delegate.betChoiceButtonsAdapterDelegate

/**
 * A game's markets: each market's title (a tap folds or unfolds it) over its outcomes (a tap
 * chooses the outcome).
 */
internal class MarketsAdapter(
    private val onFilterClick: (MarketHeaderUiModel) -> Unit,
    private val onMarketClick: (MarketUiModel) -> Unit,
    private val revertMarketFiltersName: (Long) -> Unit,
    private val onQuickBetClick: (MarketUiModel) -> Unit,
    private val onCoefViewTypeChanged: (Int) -> Unit,
) : ListDelegationAdapter<List<Any>>() {

    /**
     * The unflattened markets last given, kept to map a tapped choice id back to its market.
     */
    private var markets: List<MarketUiModel> = emptyList()

    init {
        // No rows until the first setMarkets.
        items = emptyList()
        delegatesManager.addDelegate(
            adapterDelegateViewBinding<MarketHeaderUiModel, Any, ItemCyberMarketHeaderBinding>(
                { inflater, parent -> ItemCyberMarketHeaderBinding.inflate(inflater, parent, false) }
            ) {
                binding.root.setOnClickListener { onFilterClick(item) }
                bind { binding.tvMarketTitle.text = item.title }
            }
        )
        // The choice reports its id and coefficient. The tap passes on a copy of the market
        // carrying that coefficient, and an id missing from [markets] is ignored.
        delegatesManager.addDelegate(
            betChoiceButtonsAdapterDelegate { choiceId, coefficient ->
                markets.firstOrNull { it.betId == choiceId }?.let { onMarketClick(it.copy(coef = coefficient)) }
            }
        )
    }

    /** Shows [markets], the outcomes of those in [collapsed] left out. */
    fun setMarkets(markets: List<MarketUiModel>, collapsed: Set<Long>) {
        this.markets = markets
        // groupBy keeps the first-seen order of market ids, and of bets within each. The header
        // title comes from a group's first bet. Example: bets A(m1), B(m2), C(m1) with m2 folded
        // give header m1, A, C, header m2.
        items = markets.groupBy { it.marketId }.flatMap { (marketId, bets) ->
            val expanded = marketId !in collapsed
            listOf(MarketHeaderUiModel(marketId, bets.first().marketTitle, expanded)) +
                if (expanded) bets.map { BetChoiceUiModel(it.betId, it.coef, it.name, it.coef.toString(), R.drawable.cyber_bet_choice_background) } else emptyList()
        }
        // Every row is redrawn, since the flattened list is rebuilt whole.
        notifyDataSetChanged()
    }
}
