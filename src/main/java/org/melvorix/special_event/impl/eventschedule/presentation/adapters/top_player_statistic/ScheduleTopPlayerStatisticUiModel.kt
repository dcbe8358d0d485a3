/*
 * Describes one top player statistic row and tells the list diff how to compare rows. Any two
 * instances count as the same item, and equality of both fields decides whether contents are
 * unchanged. The change payload is the set of differing fields, which the view holder reads to
 * rebind only those.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.top_player_statistic

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import utils.addIfNotEqual

internal data class ScheduleTopPlayerStatisticUiModel(
    val shortTitle: UiModelField.ShortTitle,
    val total: UiModelField.Total
) : AdapterItem {

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        if (oldItem !is ScheduleTopPlayerStatisticUiModel) return false
        if (newItem !is ScheduleTopPlayerStatisticUiModel) return false
        if (oldItem::class.java != newItem::class.java) return false
        return true
    }

    /**
     * An unchanged row gives null rather than an empty set. A total going from 3 to 4 under the
     * same title gives a set holding only the Total field.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<UiModelField>? {
        if (oldItem !is ScheduleTopPlayerStatisticUiModel) return null
        if (newItem !is ScheduleTopPlayerStatisticUiModel) return null

        val diff = mutableSetOf<UiModelField>()
        diff.addIfNotEqual(
            old = oldItem.shortTitle,
            new = newItem.shortTitle
        )
        diff.addIfNotEqual(
            old = oldItem.total,
            new = newItem.total
        )
        return diff.takeIf { it.isNotEmpty() }
    }

    sealed interface UiModelField {
        @JvmInline
        value class ShortTitle(val value: String) : UiModelField


        @JvmInline
        value class Total(val value: String) : UiModelField

    }

}
