/*
 * Binds lists of BannerCollectionItemModel to BannerCollectionItem views, diffing by bannerId and
 * applying partial updates when the diff supplies a change payload. Every view holder is built
 * with the adapter's fixed banner type, placeholder and title flag, so these cannot change without
 * a new adapter. A full bind sets the model and a click handler, while a payload bind only updates
 * the title, subtitle or picture.
 */
package org.melvorix.uikit.components.bannercollection

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource

class BannerCollectionAdapter(
    val bannerType: BannerCollectionType,
    val hasTitle: Boolean,
    val placeholder: PictureSource,
    var clickListener: ((BannerCollectionItemModel, Int) -> Unit)? = null,
) : ListAdapter<BannerCollectionItemModel, BannerCollectionAdapter.ViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = BannerCollectionItem(parent.context, bannerType, placeholder, hasTitle)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        holder.item.setModel(model, bannerType)
        // The handler looks up the current model and position when clicked. It reads clickListener only
        // when clicked, so a listener assigned later is still used.
        holder.item.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) clickListener?.invoke(getItem(current), current)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Each payload is treated as a Set of change markers, and any marker that is not one
            // of the three handled types is ignored.
            payloads
                .asSequence()
                .map { it as Set<*> }
                .flatten()
                .forEach {
                    when (it) {
                        is LabelChanged -> holder.item.setTitle(it.label)
                        is SubtitleChanged -> holder.item.setSubtitle(it.subtitle)
                        is PictureChanged -> holder.item.setPicture(it.picture, it.onLoaded, it.onError)
                    }
                }
        } else {
            // With no payloads, the base class falls back to the full bind above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class ViewHolder(val item: BannerCollectionItem) : RecyclerView.ViewHolder(item)

    companion object DiffCallback : DiffUtil.ItemCallback<BannerCollectionItemModel>() {
        override fun areItemsTheSame(
            oldItem: BannerCollectionItemModel,
            newItem: BannerCollectionItemModel,
        ): Boolean = oldItem.bannerId == newItem.bannerId

        override fun areContentsTheSame(
            oldItem: BannerCollectionItemModel,
            newItem: BannerCollectionItemModel,
        ): Boolean = oldItem == newItem

        /**
         * Whatever this returns is what the payload bind receives, so it must be a Set of change
         * markers.
         */
        override fun getChangePayload(oldItem: BannerCollectionItemModel, newItem: BannerCollectionItemModel): Any? {
            return if (oldItem != newItem) {
                oldItem.bannerCollectionChangePayload(newItem)
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
