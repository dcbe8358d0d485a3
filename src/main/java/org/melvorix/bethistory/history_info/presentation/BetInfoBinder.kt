/*
 * Fills the bet info layout from a `BetInfoState` and hands the state's events to the list
 * adapter. A bet with state `NONE` is treated as unsettled: it shows the possible win, and the
 * state icon is hidden. A settled bet shows its win sum and icon. Amounts are formatted with the
 * bet's currency.
 */
package org.melvorix.bethistory.history_info.presentation

import androidx.core.view.isVisible
import com.melvorix.onexcore.utils.MoneyFormatter
import databinding.FragmentHistoryBetInfoBinding
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.client1.R

/** Shows a placed bet: number, date, type, stake, coefficient, win and state, and its events in [adapter]. */
fun FragmentHistoryBetInfoBinding.showBetInfo(state: HistoryBetInfoPresenter.BetInfoState, adapter: HistoryBetEventsAdapter) {
    val item = state.item
    val context = root.context
    tvNumber.text = context.getString(R.string.history_bet_number, item.number, item.couponType)
    tvDate.text = HistoryBetInfoPresenter.dateOf(item.date)
    tvSum.text = context.getString(R.string.history_bet_sum, MoneyFormatter.format(item.sum, item.currency))
    // A coefficient of 0 or below hides the line; the text is still set.
    tvCoef.isVisible = item.coef > 0.0
    tvCoef.text = context.getString(R.string.history_bet_coef, item.coef.toString())
    tvWin.text = if (item.state == EnEventResultStateModel.NONE) {
        context.getString(R.string.history_possible_win, MoneyFormatter.format(item.possibleWin, item.currency))
    } else {
        context.getString(R.string.history_win_sum, MoneyFormatter.format(item.winSum, item.currency))
    }
    ivState.isVisible = item.state != EnEventResultStateModel.NONE
    // The icon is set only when shown, so `NONE` never asks for an icon.
    if (ivState.isVisible) ivState.setImageResource(item.state.getStatusIcon())
    // The state text and colour are set for every state, `NONE` included.
    tvState.setText(item.state.getStatusText())
    tvState.setTextColor(item.state.getStatusColor(context))
    // Replaces the event rows on each state.
    adapter.setItems(state.events)
}
