/*
 * Shows the CS2 rounds through a ListAdapter whose diffing is left to the item model's own
 * methods. A full bind draws all eight fields of a round. When DiffUtil produced payloads, only
 * the RoundItemField values in them are applied, and payloadBinds counts those partial binds. Both
 * paths end in Holder.bindField, which maps each field kind to one view property.
 */
package org.melvorix.cyber.game.impl.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics.Cs2RoundStatisticsItemUiModel
import org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics.Cs2RoundStatisticsItemUiModel.RoundItemField
import org.melvorix.cyber.game.impl.databinding.ItemCs2RoundBinding

/** The CS2 rounds played; a changed round redraws only the fields its payload names. */
class Cs2RoundsAdapter : ListAdapter<Cs2RoundStatisticsItemUiModel, Cs2RoundsAdapter.Holder>(Diff) {

    /** How many times a row was redrawn field by field (payloads) rather than whole. */
    var payloadBinds = 0
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemCs2RoundBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // Builds the full set of eight fields and applies each in turn. The indicator's alpha and
        // its color are separate fields, so both are set here.
        listOf(item.round, item.roundIndicatorAlpha, item.multipleThree, item.terroristsWinMethodIcon, item.counterTerroristsWinMethodIcon,
            item.colorRoundStatsIndicator, item.textBackgroundColorIndicator, item.colorRoundText).forEach(holder::bindField)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full bind, as for a new row.
        if (payloads.isEmpty()) return onBindViewHolder(holder, position)
        // A payload may be one field or a collection of fields. Both are flattened, and anything
        // that is not a RoundItemField is dropped. For example, payloads [[Round, ColorRoundText]]
        // update only the round text and its color.
        payloadBinds++
        payloads.flatMap { it as? Collection<*> ?: listOf(it) }.filterIsInstance<RoundItemField>().forEach(holder::bindField)
    }

    class Holder(private val binding: ItemCs2RoundBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Color fields carry resource ids, resolved against the row's context.
         */
        fun bindField(field: RoundItemField) {
            val context = binding.root.context
            when (field) {
                is RoundItemField.Round -> binding.tvRound.text = field.value
                is RoundItemField.RoundIndicatorAlpha -> binding.vIndicator.alpha = field.value
                is RoundItemField.MultipleThree -> binding.vDivider.isVisible = field.value
                is RoundItemField.TerroristsWinMethodIcon -> binding.ivTerroristsWin.setImageResource(field.value)
                is RoundItemField.CounterTerroristsWinMethodIcon -> binding.ivCounterTerroristsWin.setImageResource(field.value)
                is RoundItemField.ColorRoundStatsIndicator -> binding.vIndicator.setBackgroundColor(ContextCompat.getColor(context, field.value))
                is RoundItemField.TextBackgroundColorIndicator -> binding.tvRound.setBackgroundColor(ContextCompat.getColor(context, field.value))
                is RoundItemField.ColorRoundText -> binding.tvRound.setTextColor(ContextCompat.getColor(context, field.value))
            }
        }
    }

    /** The rows' own rules: the same round by id, its changes as the payload of the fields that differ. */
    private object Diff : DiffUtil.ItemCallback<Cs2RoundStatisticsItemUiModel>() {
        /**
         * Calls the new item's methods with both items passed in. A non-null payload from
         * getChangePayload makes the list use the payload overload of onBindViewHolder.
         */
        override fun areItemsTheSame(oldItem: Cs2RoundStatisticsItemUiModel, newItem: Cs2RoundStatisticsItemUiModel) =
            newItem.areItemsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: Cs2RoundStatisticsItemUiModel, newItem: Cs2RoundStatisticsItemUiModel) =
            newItem.areContentsTheSame(oldItem, newItem)

        override fun getChangePayload(oldItem: Cs2RoundStatisticsItemUiModel, newItem: Cs2RoundStatisticsItemUiModel): Any? =
            newItem.getChangePayload(oldItem, newItem)
    }
}
