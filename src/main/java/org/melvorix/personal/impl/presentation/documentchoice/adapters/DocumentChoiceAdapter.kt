/*
 * Shows document types as one tappable row each. setItems diffs the new list in, and each bind
 * sets the title, the text weight and a listener that passes the item to the callback.
 */
package org.melvorix.personal.impl.presentation.documentchoice.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import models.DocumentChoiceItem
import org.melvorix.personal.impl.databinding.ItemPersonalChoiceBinding

/** The document type chooser's rows, the chosen one in bold when [markSelected]; a tap hands the type on. */
class DocumentChoiceAdapter(
    private val markSelected: Boolean,
    private val onItemClicked: (DocumentChoiceItem) -> Unit,
) : ListAdapter<DocumentChoiceItem, DocumentChoiceAdapter.Holder>(Diff) {

    fun setItems(items: List<DocumentChoiceItem>, commit: () -> Unit = {}) = submitList(items, commit)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemPersonalChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.binding.tvTitle.text = item.title
        // Bold needs both flags: with markSelected false every row is normal, whatever the item
        // says. The else branch also resets the weight of a reused holder.
        holder.binding.tvTitle.setTypeface(null, if (markSelected && item.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.binding.tvTitle.setOnClickListener { onItemClicked(item) }
    }

    class Holder(val binding: ItemPersonalChoiceBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<DocumentChoiceItem>() {
        /**
         * Rows are matched by id, so a type whose selected flag or title changes stays the same
         * row and is only rebound.
         */
        override fun areItemsTheSame(oldItem: DocumentChoiceItem, newItem: DocumentChoiceItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: DocumentChoiceItem, newItem: DocumentChoiceItem) = oldItem == newItem
    }
}
