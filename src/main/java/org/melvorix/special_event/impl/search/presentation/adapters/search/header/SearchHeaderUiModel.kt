/*
 * Header row item for the search list, holding a title and a live-badge flag, with its diff rules.
 */
package org.melvorix.special_event.impl.search.presentation.adapters.search.header

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class SearchHeaderUiModel(
    val title: String,
    val showLiveBadge: Boolean
) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        // Headers match regardless of title, so a changed title becomes a content update, not a
        // new row.
        return oldItem is SearchHeaderUiModel && newItem is SearchHeaderUiModel &&
            oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

}
