/*
 * Shows the group filter's entries as check boxes built in code, one per group. Each bind sets the
 * title and tick from the item and wires a click that hands that item back.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.model.GroupFilterUiModel

/** The groups of the filter sheet, each ticked when picked; a tap hands it to [onFilterSelected]. */
class GroupFilterAdapter(private val onFilterSelected: (GroupFilterUiModel) -> Unit) : RecyclerView.Adapter<GroupFilterAdapter.ViewHolder>() {

    private var items: List<GroupFilterUiModel> = emptyList()

    /**
     * Only swaps the list; nothing here notifies RecyclerView, so the caller must do that for the
     * rows to change.
     */
    fun setItems(items: List<GroupFilterUiModel>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        CheckBox(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.view.text = item.title
        holder.view.isChecked = item.isSelected
        // The item handed back is the one bound at bind time, so its isSelected may be stale after
        // a tap; StageGroupFilterViewModel.onFilterSelected matches by title instead.
        holder.view.setOnClickListener { onFilterSelected(item) }
    }

    class ViewHolder(val view: CheckBox) : RecyclerView.ViewHolder(view)
}
