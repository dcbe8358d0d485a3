/*
 * Fills one bet history row per HistoryItemModel through BindingListAdapter. The details text
 * depends on the bet type, and the win line and status text and color depend on the result state.
 * Row taps call the optional onClick with the bound item; a null onClick leaves rows without a
 * click listener.
 */
package org.melvorix.bethistory_champ.history.presentation.adapter

import android.view.View
import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import databinding.ItemBetHistoryBinding
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoPresenter
import org.melvorix.bethistory.history_info.presentation.getStatusColor
import org.melvorix.bethistory.history_info.presentation.getStatusText
import org.melvorix.bethistory.presentation.BindingListAdapter
import org.melvorix.client1.R

/** Placed bets: number and type, date, what was bet on, stake, win and state; a tap goes to [onClick]. */
open class BetHistoryAdapter(private val onClick: ((HistoryItemModel) -> Unit)?) :
    BindingListAdapter<HistoryItemModel, ItemBetHistoryBinding>(ItemBetHistoryBinding::inflate) {

    override fun bind(binding: ItemBetHistoryBinding, item: HistoryItemModel, position: Int) = with(binding) {
        val context = root.context
        // The bet number and coupon type are formatted into the history_bet_number string
        // resource.
        tvTitle.text = context.getString(R.string.history_bet_number, item.number, item.couponType)
        tvDate.text = HistoryBetInfoPresenter.dateOf(item.date)
        tvDetails.text = when (item.type) {
            // Sport bets get one line per event. Example: two events give "A — B: 1\nC — D: X".
            // Toto joins game ids and markets on one line with double spaces, and casino shows no
            // details.
            BetHistoryTypeModel.EVENTS -> item.events.joinToString("\n") { "${it.teamOne} — ${it.teamTwo}: ${it.marketName}" }
            BetHistoryTypeModel.TOTO -> item.events.joinToString("  ") { "${it.gameId}. ${it.marketName}" }
            BetHistoryTypeModel.CASINO -> ""
        }
        // Hidden when the text is empty, which covers casino bets and bets without events.
        tvDetails.isVisible = tvDetails.text.isNotEmpty()
        tvSum.text = MoneyFormatter.format(item.sum, item.currency)
        // Visibility is set on every bind, so a recycled row never keeps a previous bet's win
        // line.
        tvWin.isVisible = item.state == EnEventResultStateModel.WIN
        tvWin.text = context.getString(R.string.history_win_sum, MoneyFormatter.format(item.winSum, item.currency))
        tvState.setText(item.state.getStatusText())
        tvState.setTextColor(item.state.getStatusColor(context))
        // Passing null clears a listener left on a recycled row. The lambda captures this bind's
        // item, so a tap reports the bet now shown.
        root.setOnClickListener(onClick?.let { click -> View.OnClickListener { click(item) } })
    }
}
