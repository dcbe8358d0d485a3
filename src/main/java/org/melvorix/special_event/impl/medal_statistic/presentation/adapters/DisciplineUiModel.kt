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
     * Two DisciplineUiModel instances count as the same item when their discipline keys match; the
     * data-class equality in areContentsTheSame compares their remaining fields.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is DisciplineUiModel && newItem is DisciplineUiModel && oldItem.discipline == newItem.discipline

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem == newItem
}
