/*
 * Stateless singleton item for the near header row of the search list; it carries no data, so any
 * two occurrences match and compare equal.
 */
package org.melvorix.special_event.impl.search.presentation.adapters.search.near_header

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data object NearHeaderUiModel : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is NearHeaderUiModel && newItem is NearHeaderUiModel &&
            oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }
}
