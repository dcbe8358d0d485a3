/*
 * Describes the arrow row for list diffing. Rows of this type count as the same item, and equal
 * models need no rebind. A changed tint yields a payload set, so only the tint is redrawn.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.arrow

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem as DiffableItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import payloads.addIfChanged

data class ArrowUiModel(
    val imageTintAttr: Payload.ImageTintAttr,
) : DiffableItem {

    sealed interface Payload {
        @JvmInline
        value class ImageTintAttr(val value: Int) : Payload
    }

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        if (oldItem !is ArrowUiModel || newItem !is ArrowUiModel) return false
        // Any two arrow models match here because only their classes are compared, so a tint
        // change updates the row in place.
        return oldItem::class == newItem::class
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        if (oldItem !is ArrowUiModel || newItem !is ArrowUiModel) return null
        // If the set stays empty it becomes null, which means no payload.
        return LinkedHashSet<Payload>().apply {
            addIfChanged(oldItem.imageTintAttr, newItem.imageTintAttr)
        }.ifEmpty { null }
    }
}
