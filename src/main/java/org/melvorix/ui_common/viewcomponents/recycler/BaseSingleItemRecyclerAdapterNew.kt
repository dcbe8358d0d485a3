/*
 * Subclasses give a layout id per view type and a holder factory taking the inflated row; the
 * adapter inflates without attaching, binds each holder to the item at its position, and swaps the
 * list on setItems.
 */
package org.melvorix.ui_common.viewcomponents.recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list of one kind of row: each row inflated from [getLayoutId], the items replaced whole by [setItems]. */
abstract class BaseSingleItemRecyclerAdapterNew<T, VH : BaseViewHolder<T>> : RecyclerView.Adapter<VH>() {

    private var items: List<T> = emptyList()

    abstract fun onCreateViewHolder(view: View): VH

    abstract fun getLayoutId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    open fun setItems(items: List<T>) {
        // A copy, so later changes to the caller's list do not reach the rows.
        this.items = items.toList()
        // Every row is rebound; no diff runs, so no item animations play.
        notifyDataSetChanged()
    }

    fun getItems(): List<T> = items
}
