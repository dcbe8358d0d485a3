/*
 * Shows an in-memory list in a RecyclerView. Subclasses give the ViewBinding inflater and fill
 * each row in bind. setItems swaps the whole list and redraws every row.
 */
package org.melvorix.bethistory.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list of [T] shown in rows of [VB]; [setItems] replaces the whole list. */
abstract class BindingListAdapter<T, VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
) : RecyclerView.Adapter<BindingListAdapter.ViewHolder<VB>>() {

    private var items: List<T> = emptyList()

    /**
     * The list is kept by reference, not copied, so later changes to it reach the rows only after
     * another notify.
     */
    fun setItems(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * position indexes items directly, and RecyclerView only asks for positions below
     * getItemCount.
     */
    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) = bind(holder.binding, items[position], position)

    protected abstract fun bind(binding: VB, item: T, position: Int)

    class ViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)
}
