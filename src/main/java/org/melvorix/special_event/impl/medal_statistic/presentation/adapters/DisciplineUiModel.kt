/*
 * Holds the row state for one discipline entry, which the list diffing compares through the two
 * overrides.
 */
package org.melvorix.special_event.impl.medal_statistic.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class DisciplineUiModel(
    val selected: Boolean,
    val title: String,
    val discipline: String,
    val isLastItem: Boolean,
) : AdapterItem {

    /**
     * Any two DisciplineUiModel instances count as the same item, whatever their fields; only the
     * data-class equality in areContentsTheSame tells them apart.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is DisciplineUiModel && newItem is DisciplineUiModel && oldItem.javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem == newItem
}
