package org.melvorix.feed.popularclassic.dayexpress.models

import org.melvorix.popular.impl.data.DayExpress
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The "express of the day" title with its "all" link. */
data class DayExpressHeaderUiItem(val live: Boolean) : AdapterItem

/** One express with its events. */
data class DayExpressUiItem(val express: DayExpress) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is DayExpressUiItem && newItem is DayExpressUiItem && oldItem.express.id == newItem.express.id
}
