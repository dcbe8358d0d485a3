/*
 * Holds the available-from date text as one list row. Rows match by class alone, so every instance
 * counts as the same row, and a changed date string counts as changed contents.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class AvailableFromUiModel(
    val availableFromDate: String
) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return newItem::class.java == oldItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return newItem == oldItem
    }

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return null
    }
}
