/*
 * Binds sport rows from a plain list and redraws every row on each change. The selection lives in
 * the adapter: updateSelection replaces it, and taps in multiselect mode change it through toggle,
 * which then reports back. Ticks are ids, so they survive updateItems as long as the same ids
 * return.
 */
package sportsfeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import feedbinding.ItemFeedSportBinding
import sportsfeedmodels.ItemModel

/**
 * The sports rows: a tap opens the sport ([onItemClick]); in multiselect it ticks or unticks the
 * sport instead, at most [updateCustom]'s limit of them, and reports the count, the sport and the
 * ids ticked ([onSelectionCountChanged]).
 */
class SportsFeedAdapter(
    private val onItemClick: (Long) -> Unit,
    private val onSelectionCountChanged: (Int, Long, Set<Long>) -> Unit,
) : RecyclerView.Adapter<SportsFeedAdapter.Holder>() {

    private var items: List<ItemModel> = emptyList()
    private var multiselect = false
    private var selected: Set<Long> = emptySet()
    /**
     * Int.MAX_VALUE means there is no cap until updateCustom sets one.
     */
    private var limit = Int.MAX_VALUE

    class Holder(val binding: ItemFeedSportBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(newItems: List<ItemModel>) {
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * Only later toggles check the new limit; a selection already larger than it is kept.
     */
    fun updateCustom(maxSelected: Int) {
        limit = maxSelected
    }

    fun setMultiselect(enabled: Boolean) {
        multiselect = enabled
        notifyDataSetChanged()
    }

    fun updateSelection(ids: Set<Long>, allSelected: Boolean) {
        // When allSelected is true, the ids come from the current items, so updateItems must come
        // first or the set may be empty.
        selected = if (allSelected) items.map { it.id }.toSet() else ids
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemFeedSportBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            title.text = item.name
            count.text = item.count.toString()
            check.isVisible = multiselect
            check.isChecked = item.id in selected
            root.setOnClickListener {
                if (multiselect) toggle(item.id) else onItemClick(item.id)
            }
        }
    }

    private fun toggle(id: Long) {
        // Removing a tick always succeeds, but adding one needs room under the limit. For example,
        // with a limit of 3 and 3 ticked, tapping a fourth returns without a redraw or a callback.
        val ids = if (id in selected) selected - id else if (selected.size < limit) selected + id else return
        selected = ids
        notifyDataSetChanged()
        onSelectionCountChanged(ids.size, id, ids)
    }
}
