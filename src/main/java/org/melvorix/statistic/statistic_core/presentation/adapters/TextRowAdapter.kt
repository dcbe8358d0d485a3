package org.melvorix.statistic.statistic_core.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list of one-line rows, each [item]'s text by [text]; a tap hands the item to [onClick] (the statistic sheets' pick lists). */
open class TextRowAdapter<T>(
    private val text: (T) -> String,
    private val onClick: (T) -> Unit,
) : RecyclerView.Adapter<TextRowAdapter.ViewHolder>() {

    var items: List<T> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.text = text(item)
        holder.view.setOnClickListener { onClick(item) }
    }

    class ViewHolder(val view: TextView) : RecyclerView.ViewHolder(view)
}
