/*
 * A ListAdapter of choice rows, each titled and ticked through the two lambdas. Diffing uses
 * equality for both identity and contents, so an edited item is treated as a different item rather
 * than as a changed one.
 */
package org.melvorix.coupon.impl.coupon.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melvorix.coupon.impl.databinding.CouponTypeItemBinding

/** A list of choices of the coupon's sheets: a title each, the chosen one ticked; a tap gives the row and its position. */
open class CouponCheckAdapter<T : Any>(
    private val title: (T) -> String,
    private val selected: (T) -> Boolean,
    private val onClick: (T, Int) -> Unit,
) : ListAdapter<T, CouponCheckAdapter.Holder>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(CouponTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        // Both lambdas run on every bind, so the tick follows the item's own selected value.
        holder.binding.title.text = title(item)
        holder.binding.check.isVisible = selected(item)
        // The position is read at tap time, not bind time, so it reflects moves made after
        // binding.
        holder.binding.root.setOnClickListener { onClick(item, holder.bindingAdapterPosition) }
    }

    class Holder(val binding: CouponTypeItemBinding) : RecyclerView.ViewHolder(binding.root)
}
