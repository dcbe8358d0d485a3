/*
 * Declares what a presenter may ask of the winners screen: toggle the loading and empty states,
 * choose visible columns with five flags, and push winner rows and dates, each delivered once.
 */
package org.melvorix.promotions.news.impl.presentation.news_winner

import winners.WinnerModel
import java.util.Date
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.ui_common.moxy.views.BaseNewView

@StateStrategyType(OneExecutionStateStrategy::class)
interface NewsWinnerView : BaseNewView {
    fun showLoading(show: Boolean)
    fun showEmptyView(show: Boolean)
    fun setHeaders(
        showUserId: Boolean,
        showFIO: Boolean,
        showPrize: Boolean,
        showTicketNumber: Boolean,
        showPoints: Boolean
    )

    fun updateWinner(items: List<WinnerModel>)

    fun updateDate(days: List<Date>)
}
