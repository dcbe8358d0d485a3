package org.melvorix.casino.casino_core.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/** [T]s as one line of text each ([layout]'s root is a TextView); a tap calls [onClick]. */
class TextItemsAdapter<T>(
    @LayoutRes private val layout: Int,
    private val title: (T) -> String,
    private val onClick: (T) -> Unit,
) : RecyclerView.Adapter<TextItemsAdapter.Holder>() {

    private var items: List<T> = emptyList()

    /** The first items are reported as inserted, later lists as a change. */
    fun submit(items: List<T>) {
        val first = this.items.isEmpty()
        this.items = items
        if (first) notifyItemRangeInserted(0, items.size) else notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.view.text = title(item)
        holder.view.setOnClickListener { onClick(item) }
    }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)
}
