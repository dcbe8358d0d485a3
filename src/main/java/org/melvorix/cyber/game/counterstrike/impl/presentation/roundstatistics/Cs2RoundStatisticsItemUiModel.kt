/*
 * Holds the display values for one round row of a recycler list and supplies the diff callbacks
 * that match and update rows. Identity rests on id alone, content equality on the data-class
 * equals, and partial updates on a set of the typed field wrappers that differ between the old and
 * new item.
 */
package org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics

import ni4.CollectionUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/**
 * Every property takes part in the generated equals, so a change to any field, id included, makes
 * areContentsTheSame report a change.
 */
data class Cs2RoundStatisticsItemUiModel(
    val id: Long,
    val round: RoundItemField.Round,
    val roundIndicatorAlpha: RoundItemField.RoundIndicatorAlpha,
    val multipleThree: RoundItemField.MultipleThree,
    val terroristsWinMethodIcon: RoundItemField.TerroristsWinMethodIcon,
    val counterTerroristsWinMethodIcon: RoundItemField.CounterTerroristsWinMethodIcon,
    val colorRoundStatsIndicator: RoundItemField.ColorRoundStatsIndicator,
    val textBackgroundColorIndicator: RoundItemField.TextBackgroundColorIndicator,
    val colorRoundText: RoundItemField.ColorRoundText,
) : AdapterItem {

    /**
     * Rows of any other AdapterItem type never match this one, and two of these rows with equal
     * ids count as the same row even when every other field differs.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        if (oldItem !is Cs2RoundStatisticsItemUiModel || newItem !is Cs2RoundStatisticsItemUiModel) return false
        return oldItem.id == newItem.id
    }

    /**
     * Data-class equality compares id and all eight wrappers, and each value class compares by its
     * wrapped value.
     */
    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Returns null when either item is another type or when the built set is empty, so an empty
     * payload is never returned.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        if (oldItem !is Cs2RoundStatisticsItemUiModel || newItem !is Cs2RoundStatisticsItemUiModel) return null
        // Collects the fields whose values differ between the two items
        return buildSet<Any> {
            CollectionUtils.addIfChanged(this, oldItem.round, newItem.round)
            CollectionUtils.addIfChanged(this, oldItem.roundIndicatorAlpha, newItem.roundIndicatorAlpha)
            CollectionUtils.addIfChanged(this, oldItem.multipleThree, newItem.multipleThree)
            CollectionUtils.addIfChanged(this, oldItem.terroristsWinMethodIcon, newItem.terroristsWinMethodIcon)
            CollectionUtils.addIfChanged(this, oldItem.counterTerroristsWinMethodIcon, newItem.counterTerroristsWinMethodIcon)
            CollectionUtils.addIfChanged(this, oldItem.colorRoundStatsIndicator, newItem.colorRoundStatsIndicator)
            CollectionUtils.addIfChanged(this, oldItem.textBackgroundColorIndicator, newItem.textBackgroundColorIndicator)
            CollectionUtils.addIfChanged(this, oldItem.colorRoundText, newItem.colorRoundText)
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Separate wrapper types keep equal raw values apart in the payload set: ColorRoundText(5) and
     * ColorRoundStatsIndicator(5) are two entries, while two plain Int 5 values would collapse
     * into one.
     */
    sealed interface RoundItemField {

        @JvmInline
        value class Round(val value: String) : RoundItemField

        @JvmInline
        value class RoundIndicatorAlpha(val value: Float) : RoundItemField

        @JvmInline
        value class MultipleThree(val value: Boolean) : RoundItemField

        @JvmInline
        value class TerroristsWinMethodIcon(val value: Int) : RoundItemField

        @JvmInline
        value class CounterTerroristsWinMethodIcon(val value: Int) : RoundItemField

        @JvmInline
        value class ColorRoundStatsIndicator(val value: Int) : RoundItemField

        @JvmInline
        value class TextBackgroundColorIndicator(val value: Int) : RoundItemField

        @JvmInline
        value class ColorRoundText(val value: Int) : RoundItemField
    }
}
