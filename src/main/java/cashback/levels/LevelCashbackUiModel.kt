/*
 * Describes one level entry: an icon, texts for name, cashback, experience and coefficient, and a
 * selected flag. LevelsUiModel groups these entries in its list.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class LevelCashbackUiModel(
    val levelIconRes: Int,
    val levelName: String,
    val cashback: String,
    val experience: String,
    val coefficient: String,
    val selected: Boolean
) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return newItem::class.java == oldItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        // Data-class equality includes selected, so toggling only that flag still reports changed
        // contents.
        return newItem == oldItem
    }

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return null
    }
}
