/*
 * Draws the events of a placed bet, one row each: teams, championship, market with coefficient,
 * and result. The two callbacks pass the row's model or its game id back to the presenter.
 */
package org.melvorix.bethistory.history_info.presentation

import androidx.core.view.isVisible
import databinding.ItemHistoryBetEventBinding
import models.BetEventUiModel
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.bethistory.presentation.BindingListAdapter

/** The events of a placed bet: a tap opens the event, the info button shows its details. */
class HistoryBetEventsAdapter(
    private val onEventClick: (BetEventUiModel) -> Unit,
    private val onAlternativeInfoClick: (Long) -> Unit,
) : BindingListAdapter<BetEventUiModel, ItemHistoryBetEventBinding>(ItemHistoryBetEventBinding::inflate) {

    /**
     * Every field is set on each bind, so recycled rows keep nothing from the row they showed
     * before.
     */
    override fun bind(binding: ItemHistoryBetEventBinding, item: BetEventUiModel, position: Int) = with(binding) {
        tvTeams.text = item.teams
        tvChamp.text = item.champ
        // Empty parts are dropped. The presenter leaves the coefficient empty when it is 0 or
        // below, so the row then shows the market name alone, without the two-space gap.
        tvMarket.text = listOf(item.marketName, item.coef).filter { it.isNotEmpty() }.joinToString("  ")
        // As on the bet, `NONE` means no result yet, and the icon is hidden.
        ivResult.isVisible = item.result != EnEventResultStateModel.NONE
        if (ivResult.isVisible) ivResult.setImageResource(item.result.getStatusIcon())
        tvResult.setText(item.result.getStatusText())
        tvResult.setTextColor(item.result.getStatusColor(root.context))
        root.setOnClickListener { onEventClick(item) }
        // Passes the game id; the presenter looks the event up by it.
        btnInfo.setOnClickListener { onAlternativeInfoClick(item.gameId) }
    }
}
