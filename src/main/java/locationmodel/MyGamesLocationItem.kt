package locationmodel

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A place of the event (a stadium) with a few [labels] about it. */
data class MyGamesLocationItem(val locationId: Int, val title: String, val labels: List<String>) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is MyGamesLocationItem && newItem is MyGamesLocationItem && oldItem.locationId == newItem.locationId
}
