/*
 * Shows the ticket's fields as text cells: a covered field shows the cover string, and a scratched
 * one shows the string for its prize index. A tap on a covered field reports the holder's current
 * position to the callback.
 */
package org.melvorix.scratch_lottery.presentation.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.client1.R

/** A field of the ticket: its [prize] (coin, bag, chest, crown) shows once it is [scratched]. */
data class ScratchLotteryItem(val prize: Int, val scratched: Boolean)

/** The ticket's fields; a tap on a covered one goes to [onAction] with its position. */
class ScratchLotteryAdapter(private val onAction: (Int) -> Unit) :
    ListAdapter<ScratchLotteryItem, ScratchLotteryAdapter.FieldHolder>(Diff) {

    class FieldHolder(val field: TextView) : RecyclerView.ViewHolder(field)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FieldHolder(
        TextView(parent.context).apply {
            gravity = Gravity.CENTER
            /**
             * Converts the dp height to pixels by screen density, e.g. 48 dp at density 2.0 gives
             * 96 px.
             */
            minHeight = (FIELD_HEIGHT_DP * resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: FieldHolder, position: Int) {
        val item = getItem(position)
        // The prize is an index into PRIZES, so it must lie in 0..3 or the lookup throws.
        holder.field.setText(if (item.scratched) PRIZES[item.prize] else R.string.scratch_lottery_cover)
        holder.field.setOnClickListener {
            // Reads the position at tap time, not bind time. The tap is skipped when the holder is
            // detached or the field is already scratched.
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION && !getItem(it).scratched }?.let(onAction)
        }
    }

    private object Diff : DiffUtil.ItemCallback<ScratchLotteryItem>() {
        /**
         * Items are matched by prize value alone; contents compare both the prize and the
         * scratched flag.
         */
        override fun areItemsTheSame(oldItem: ScratchLotteryItem, newItem: ScratchLotteryItem) = oldItem.prize == newItem.prize
        override fun areContentsTheSame(oldItem: ScratchLotteryItem, newItem: ScratchLotteryItem) = oldItem == newItem
    }

    private companion object {
        const val FIELD_HEIGHT_DP = 48
        val PRIZES = listOf(R.string.scratch_lottery_coin, R.string.scratch_lottery_bag, R.string.scratch_lottery_chest, R.string.scratch_lottery_crown)
    }
}
