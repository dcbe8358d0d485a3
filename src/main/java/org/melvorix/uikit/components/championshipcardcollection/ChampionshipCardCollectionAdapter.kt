/*
 * Binds lists of ChampionshipCardItemModel to ChampionshipCardCollectionItem views through
 * ListAdapter, which diffs each submitted list with DiffCallback. The two DrawableLinks chosen at
 * construction never change, and each card gets placeholderLink or actionIconLink according to its
 * CardItemType. When a diff yields a payload, only the changed label or picture is rebound;
 * otherwise the full bind runs.
 */
package org.melvorix.uikit.components.championshipcardcollection

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource

class ChampionshipCardCollectionAdapter(
    val placeholderLink: PictureSource.DrawableLink,
    val actionIconLink: PictureSource.DrawableLink,
    var clickListener: ((ChampionshipCardItemModel, Int) -> Unit)? = null,
) : ListAdapter<ChampionshipCardItemModel, ChampionshipCardCollectionAdapter.ViewHolder>(
    COMPARATOR,
) {

    class ViewHolder(val item: ChampionshipCardCollectionItem) : RecyclerView.ViewHolder(item)

    object DiffCallback : DiffUtil.ItemCallback<ChampionshipCardItemModel>() {
        /**
         * Identity is bannerId alone, so an item with the same bannerId but other changed fields
         * counts as the same card updated in place, not one removed and another inserted.
         */
        override fun areItemsTheSame(
            oldItem: ChampionshipCardItemModel,
            newItem: ChampionshipCardItemModel,
        ): Boolean = oldItem.bannerId == newItem.bannerId

        override fun areContentsTheSame(
            oldItem: ChampionshipCardItemModel,
            newItem: ChampionshipCardItemModel,
        ): Boolean =
            oldItem == newItem

        /**
         * DiffUtil asks for a payload only for items judged the same whose contents differ, so
         * normally the else branch runs and ItemDiffPayloads.diff supplies the set of changes read
         * in the payload bind.
         */
        override fun getChangePayload(
            oldItem: ChampionshipCardItemModel,
            newItem: ChampionshipCardItemModel,
        ): Any? =
            if (oldItem == newItem) super.getChangePayload(oldItem, newItem)
            else ItemDiffPayloads.diff(oldItem, newItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = ChampionshipCardCollectionItem(parent.context)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = getItem(position)
        when (model.type) {
            is CardItemType.Picture -> {
                holder.item.setModel(model, placeholderLink)
            }

            is CardItemType.ActionIcon -> {
                holder.item.setModel(model, actionIconLink)
            }
        }
        // The lambda reads the current position and item when clicked, so moves and payload binds
        // are reflected without replacing it.
        holder.item.setOnClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                clickListener?.invoke(getItem(currentPosition), currentPosition)
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Each payload is cast to a Set and all sets are flattened, so several queued diffs for
        // one card apply in order; elements that are neither LabelChanged nor PictureChanged are
        // ignored.
        if (payloads.isNotEmpty()) {
            payloads
                .asSequence()
                .map { it as Set<*> }
                .flatten()
                .forEach {
                    when (it) {
                        is LabelChanged -> {
                            with(holder.item) {
                                setLabel(it.label)
                            }
                        }

                        is PictureChanged -> {
                            // Picks the link the same way as the full bind, keyed on the card type
                            // carried in the change.
                            val iconDrawable =
                                when (it.cardItemType) {
                                    is CardItemType.Picture -> placeholderLink
                                    is CardItemType.ActionIcon -> actionIconLink
                                }
                            with(holder.item) {
                                this.setPictureByType(
                                    it.cardItemType,
                                    iconDrawable,
                                    it.onLoaded,
                                    it.onError,
                                )
                            }
                        }
                    }
                }
        } else {
            // With no payloads, the base implementation falls through to the two-argument full
            // bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        private val COMPARATOR = DiffCallback
    }
}
