/*
 * Supplies the cards of a game collection list from a list of item models, building every card
 * with the one collection type and placeholder given to the adapter. DiffUtil matches old and new
 * items by game id and, when a matched item has changed, asks the old model for a set of changes.
 * When such a set arrives as a payload, only the label or picture of the bound card is updated;
 * with no payload the card is rebound in full from its model. The click listener is read when a
 * click happens, so replacing it also affects cards that are already bound.
 */
package org.melvorix.uikit.components.gamecollection

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.uikit.models.PictureSource

class GameCollectionAdapter(
    private val bannerType: GameCollectionType,
    private val placeholder: PictureSource,
    private var clickListener: ((GameCollectionItemModel, Int) -> Unit)? = null,
) : ListAdapter<GameCollectionItemModel, GameCollectionAdapter.GameCollectionViewHolder>(GameCollectionDiffCallback) {
    /**
     * Holds the card view itself, since the card is the whole item view and has no separate inner
     * layout.
     */
    class GameCollectionViewHolder(val bcItem: GameCollectionItem) : RecyclerView.ViewHolder(bcItem)

    /**
     * The view type is not used, so every holder is built the same way from the adapter's type and
     * placeholder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): GameCollectionViewHolder {
        return GameCollectionViewHolder(
            GameCollectionItem(
                context = parent.context,
                gameType = bannerType,
                placeholder = placeholder
            )
        )
    }

    override fun onBindViewHolder(
        holder: GameCollectionViewHolder,
        position: Int,
    ) {
        val model = getItem(position) // defined in adapter
        with(holder) {
            bcItem.setModel(model)
            // The position is read when the click happens rather than captured at bind time, so
            // moves after binding still report the right item; NO_POSITION, as for a holder being
            // removed, drops the click.
            bcItem.setOnClickListener {
                val currentPosition = adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    clickListener?.invoke(getItem(currentPosition), currentPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: GameCollectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Each payload is cast to a set and all sets are flattened, so several change batches
        // queued for one item are all applied; entries that are neither label nor picture changes
        // are ignored.
        if (payloads.isNotEmpty()) {
            // payloads - set of DownloadVideoBackgroundEvent or PictureUpdateEvent or both
            payloads.asSequence().map { item -> item as Set<*> }.flatten().forEach { payload ->
                if (payload is LabelChanged) {
                    holder.bcItem.setLabel(payload.label)
                } else if (payload is PictureChanged) {
                    holder.bcItem.setPicture(payload.picture, payload.onLoaded, payload.onError)
                }
            }
        } else {
            // With no payloads the base class calls the two-argument bind, which does the full
            // rebind through setModel.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun setClickListener(listener: ((GameCollectionItemModel, Int) -> Unit)?) {
        this.clickListener = listener
    }

    companion object GameCollectionDiffCallback : DiffUtil.ItemCallback<GameCollectionItemModel>() {
        override fun areItemsTheSame(
            oldItem: GameCollectionItemModel,
            newItem: GameCollectionItemModel
        ): Boolean {
            // Identity is the game id alone, so a model whose label or picture changes is treated
            // as the same item, updated in place.
            return oldItem.gameId == newItem.gameId
        }

        override fun areContentsTheSame(
            oldItem: GameCollectionItemModel,
            newItem: GameCollectionItemModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun getChangePayload(
            oldItem: GameCollectionItemModel,
            newItem: GameCollectionItemModel
        ): Any? {
            // A payload is built only when the models differ. Otherwise the base callback's result
            // is returned. An empty set of changes gives null, so the item is rebound in full.
            return if (oldItem != newItem) {
                oldItem.computeChanges(newItem).takeUnless { (it as? Set<*>)?.isEmpty() == true }
            } else {
                super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
