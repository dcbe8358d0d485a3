package headermodel

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A section's title row on the special event's statistic tab. */
data class StatisticHeaderUiModel(val title: String) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is StatisticHeaderUiModel && newItem is StatisticHeaderUiModel && oldItem.title == newItem.title
}
