/*
 * Tells DiffUtil how collection entries match: item models match by promoId, shimmer entries never
 * match, and changed items get field payloads for partial rebinding.
 */
package org.melvorix.uikit.components.promostorecollection

import androidx.recyclerview.widget.DiffUtil

internal object PromoStoreCollectionDiffCallback : DiffUtil.ItemCallback<PromoStoreCollectionModel>() {
    override fun areItemsTheSame(
        oldItem: PromoStoreCollectionModel,
        newItem: PromoStoreCollectionModel
    ): Boolean {
        // A shimmer entry never matches anything, so a change to or from it becomes a remove plus
        // an insert.
        return oldItem is PromoStoreCollectionItemModel && newItem is PromoStoreCollectionItemModel &&
            oldItem.promoId == newItem.promoId
    }

    /**
     * Uses data class equality, which also compares the callback lambdas, by reference.
     */
    override fun areContentsTheSame(
        oldItem: PromoStoreCollectionModel,
        newItem: PromoStoreCollectionModel
    ): Boolean = oldItem == newItem

    override fun getChangePayload(
        oldItem: PromoStoreCollectionModel,
        newItem: PromoStoreCollectionModel
    ): Any? =
        if (oldItem != newItem && oldItem is PromoStoreCollectionItemModel && newItem is PromoStoreCollectionItemModel) {
            // If only the label changed, this returns a set holding just LabelChanged.
            oldItem.diffPayloads(newItem)
        } else {
            super.getChangePayload(oldItem, newItem)
        }
}
