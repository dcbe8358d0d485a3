package org.melvorix.bethistory.edit_coupon.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemEditCouponOptionBinding

/** Rows of the coupon editor's pickers: a title, a mark on the chosen one, a tap to choose it. */
open class OptionAdapter<T>(
    private val title: (T) -> String,
    private val selected: (T) -> Boolean,
    private val click: (Int, T) -> Unit,
) : RecyclerView.Adapter<OptionAdapter.ViewHolder>() {

    private var items: List<T> = emptyList()

    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    protected open fun isSelected(item: T): Boolean = selected(item)

    protected open fun titleOf(context: Context, item: T): CharSequence = title(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ItemEditCouponOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvTitle.text = titleOf(holder.binding.root.context, item)
        holder.binding.ivSelected.visibility = if (isSelected(item)) View.VISIBLE else View.INVISIBLE
        holder.binding.root.setOnClickListener { click(holder.bindingAdapterPosition, item) }
    }

    class ViewHolder(val binding: ItemEditCouponOptionBinding) : RecyclerView.ViewHolder(binding.root)
}
