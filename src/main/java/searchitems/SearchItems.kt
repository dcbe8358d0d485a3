package searchitems

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * The head of one sport's results: its icon and name, and "All" while [showAll] (more events were
 * found than the section shows).
 */
data class SearchHeaderItem(val sportId: Long, val title: String, val showAll: Boolean) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is SearchHeaderItem && newItem is SearchHeaderItem && oldItem.sportId == newItem.sportId
}

/** An event found: shown as its game card. */
typealias SearchEventItem = gamecard.GameCardUiModel
