/*
 * Describes one statistic row as five typed fields and tells the list differ how two rows compare.
 * Any two rows of this type count as the same item, contents compare by data-class equality over
 * all five fields, and getChangePayload gathers the differing fields so a bind can refresh only
 * those.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.game_statistic

import java.util.LinkedHashSet

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

import payloads.addIfChanged

data class EventScheduleStatisticItemUiModel(
    val title: StatisticField.Title,
    val leftScore: StatisticField.LeftScore,
    val rightScore: StatisticField.RightScore,
    val leftIndicator: StatisticField.LeftIndicator,
    val rightIndicator: StatisticField.RightIndicator
) : AdapterItem {

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        // After both is-checks the class test always holds, so any two statistic rows match as one
        // item and differ only in content.
        return oldItem is EventScheduleStatisticItemUiModel && newItem is EventScheduleStatisticItemUiModel && oldItem::class == newItem::class
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    // Collects the changed fields as payloads; null when nothing changed.
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        // A pair that includes any other item type yields no payload.
        if (oldItem !is EventScheduleStatisticItemUiModel || newItem !is EventScheduleStatisticItemUiModel) return null

        // LinkedHashSet keeps payloads in field order and drops duplicates.
        val payloads = LinkedHashSet<Any>()
        payloads.addIfChanged(oldItem.title, newItem.title)
        payloads.addIfChanged(oldItem.leftScore, newItem.leftScore)
        payloads.addIfChanged(oldItem.rightScore, newItem.rightScore)
        payloads.addIfChanged(oldItem.leftIndicator, newItem.leftIndicator)
        payloads.addIfChanged(oldItem.rightIndicator, newItem.rightIndicator)
        // An empty set is turned into null, meaning no field-level payload.
        return payloads.ifEmpty { null }
    }

    /**
     * Each field has its own value class, so the two String scores and the two Int indicators stay
     * distinguishable by type inside the payload set.
     */
    sealed interface StatisticField {
        @JvmInline
        value class Title(val value: String) : StatisticField

        @JvmInline
        value class LeftScore(val value: String) : StatisticField

        @JvmInline
        value class RightScore(val value: String) : StatisticField

        @JvmInline
        value class LeftIndicator(val value: Int) : StatisticField

        @JvmInline
        value class RightIndicator(val value: Int) : StatisticField
    }
}
