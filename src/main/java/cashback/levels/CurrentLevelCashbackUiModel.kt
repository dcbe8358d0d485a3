/*
 * Carries the current level's icon resource plus its name, cashback and coefficient texts as one
 * list row. Rows match by class, and contents match only when all four fields are equal.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class CurrentLevelCashbackUiModel(
    val levelIconRes: Int,
    val levelName: String,
    val cashback: String,
    val coefficient: String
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
