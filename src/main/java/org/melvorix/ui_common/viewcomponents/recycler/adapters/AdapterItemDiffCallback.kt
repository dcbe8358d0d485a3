/*
 * Serves as DiffUtil's item callback for AdapterItem lists; each check calls the new item's own
 * method, so the new item's type decides.
 */
package org.melvorix.ui_common.viewcomponents.recycler.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Forwards each diff question to the new item.
 */
object AdapterItemDiffCallback : DiffUtil.ItemCallback<AdapterItem>() {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        newItem.areItemsTheSame(oldItem, newItem)

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        newItem.areContentsTheSame(oldItem, newItem)

    /**
     * Null from the item asks for a full rebind of the row.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Any? =
        newItem.getChangePayload(oldItem, newItem)
}
