/*
 * Tells DiffUtil how promo rows changed so they can be rebound in place. Two rows count as the
 * same row only when both are models with equal promoId, so shimmer rows are never matched. Rows
 * whose contents differ get a payload from diff: a set of LabelChanged and PictureChanged values.
 */
package org.melvorix.uikit.components.promoadditionalcardcollection

import androidx.recyclerview.widget.DiffUtil

internal object PromoAdditionalItemDiffCallback : DiffUtil.ItemCallback<PromoAdditionalListItem>() {
    override fun areItemsTheSame(
        oldItem: PromoAdditionalListItem,
        newItem: PromoAdditionalListItem
    ): Boolean =
        oldItem is PromoAdditionalItemModel &&
                newItem is PromoAdditionalItemModel &&
                oldItem.promoId == newItem.promoId

    override fun areContentsTheSame(
        oldItem: PromoAdditionalListItem,
        newItem: PromoAdditionalListItem
    ): Boolean = oldItem == newItem

    @Suppress("UNCHECKED_CAST")
    override fun getChangePayload(
        oldItem: PromoAdditionalListItem,
        newItem: PromoAdditionalListItem
    ): Any? =
        when {
            // Equal items need no payload, so this defers to the base behaviour.
            oldItem == newItem -> super.getChangePayload(oldItem, newItem)
            oldItem is PromoAdditionalItemModel &&
                    newItem is PromoAdditionalItemModel -> {
                oldItem.diff(newItem)
            }

            else -> super.getChangePayload(oldItem, newItem)
        }
}
