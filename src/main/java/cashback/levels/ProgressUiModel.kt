/*
 * Holds the current and next-level experience texts and an integer progress value for the progress
 * row.
 */
package cashback.levels

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class ProgressUiModel(
    val currentExperience: String,
    val nextLevelExperience: String,
    val progress: Int
) : AdapterItem {
    /**
     * Rows match by class alone, so a move from progress 40 to 55 counts as a content change of
     * the same row, with no payload supplied.
     */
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
