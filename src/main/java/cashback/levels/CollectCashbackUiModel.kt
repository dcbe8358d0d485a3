/*
 * Describes the cashback-collect row: the amount text and whether its button is enabled.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class CollectCashbackUiModel(
    val cashAmount: String,
    val btnEnabled: Boolean
) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        // Rows match by class alone, so ("10", true) and ("10", false) count as one row whose
        // contents changed.
        return newItem::class.java == oldItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return newItem == oldItem
    }

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return null
    }
}
