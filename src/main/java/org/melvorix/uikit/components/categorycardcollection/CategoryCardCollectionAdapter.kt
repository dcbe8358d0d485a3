/*
 * Binds lists of CategoryCardCollectionItemModel to CategoryCardCollectionItem views through
 * DiffUtil, with the companion object as the item callback. Items match by bannerId, and a changed
 * item gets a payload from changePayload, so the partial bind overload updates only the label or
 * the picture. An empty payload list falls back to a full bind through setModel.
 */
package org.melvorix.uikit.components.categorycardcollection

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource

class CategoryCardCollectionAdapter(
    val placeholder: PictureSource,
    var clickListener: ((CategoryCardCollectionItemModel, Int) -> Unit)? = null
) : ListAdapter<CategoryCardCollectionItemModel, CategoryCardCollectionAdapter.ItemViewHolder>(
    CategoryCardCollectionAdapter
) {

    companion object : DiffUtil.ItemCallback<CategoryCardCollectionItemModel>() {

        override fun areItemsTheSame(
            oldItem: CategoryCardCollectionItemModel,
            newItem: CategoryCardCollectionItemModel
        ): Boolean {
            return oldItem.bannerId == newItem.bannerId
        }

        override fun areContentsTheSame(
            oldItem: CategoryCardCollectionItemModel,
            newItem: CategoryCardCollectionItemModel
        ): Boolean {
            // Uses data class equality, so differing lambda instances also count as a content
            // change.
            return oldItem == newItem
        }


        override fun getChangePayload(
            oldItem: CategoryCardCollectionItemModel,
            newItem: CategoryCardCollectionItemModel
        ): Any? {
            return if (oldItem != newItem) changePayload(oldItem, newItem) else super.getChangePayload(oldItem, newItem)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bcItem.setModel(item)
        holder.bcItem.setOnClickListener {
            // Position is read at click time because earlier inserts or removals can shift it
            // without a rebind; NO_POSITION means the holder is being removed.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) clickListener?.invoke(getItem(pos), pos)
        }
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Every payload must be a Set or the cast throws; elements other than LabelChanged and
        // PictureChanged are ignored.
        if (payloads.isNotEmpty()) {
            // Each payload is a set of change events; apply them one by one
            payloads
                .asSequence()
                .map { it as Set<*> }
                .flatten()
                .forEach {
                    when (it) {
                        is LabelChanged -> {
                            holder.bcItem.setLabel(label = it.label)
                        }

                        is PictureChanged -> {
                            with(holder.bcItem) {
                                setPicture(it.picture, it.onLoaded, onError = it.onError)
                            }
                        }
                    }
                }
        } else {
            // With no payloads the base class routes to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The adapter's placeholder is fixed into each view at creation, which is why a different
        // placeholder needs a new adapter.
        val item = CategoryCardCollectionItem(
            context = parent.context,
            placeholder = placeholder
        )

        return ItemViewHolder(item)
    }

    class ItemViewHolder(val bcItem: CategoryCardCollectionItem) : RecyclerView.ViewHolder(bcItem)
}
