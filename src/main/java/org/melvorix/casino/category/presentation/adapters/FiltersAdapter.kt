/*
 * Lists a header row and then one checkbox row per filter item. It keeps its own items current as
 * ticks change, so callers can read them back through items.
 */
package org.melvorix.casino.category.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino.category.presentation.models.FilterItemUi
import org.melvorix.casino.impl.R

/** The providers header (its button opens the provider list) over one tick row per provider. */
class FiltersAdapter(
    private val onCheckChanged: (FilterItemUi) -> Unit,
    private val onProvidersClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<FilterItemUi> = emptyList()
        private set

    fun setItems(items: List<FilterItemUi>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * One extra row holds the header, so an empty list still shows it; row n, for n of 1 or more,
     * shows items[n - 1].
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == HEADER) R.layout.item_casino_filters_header else R.layout.item_casino_filter
        // Both row types use a bare ViewHolder, and binding finds the views by position.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            // The header row only wires the providers button; it holds no item.
            holder.itemView.findViewById<TextView>(R.id.btnAllProviders).setOnClickListener { onProvidersClick() }
            return
        }
        val item = items[position - 1]
        (holder.itemView as CheckBox).apply {
            // Clearing the listener first stops a recycled row's old listener from firing for
            // another item when isChecked is set below.
            setOnCheckedChangeListener(null)
            text = item.name
            isChecked = item.checked
            setOnCheckedChangeListener { _, checked ->
                // The ticks are read back from [items] (Clear, Apply) before the screen redraws them.
                val changed = item.copy(checked = checked)
                items = items.map { if (it.id == changed.id) changed else it }
                onCheckChanged(changed)
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ITEM = 1
    }
}
