/*
 * Describes one dot of the loader list by the theme attribute that tints it, with the same diff
 * rules as the ball model: every dot matches every other dot, equality is data-class equality, and
 * a changed tint is sent as an ImageTintAttr payload.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.dot

import androidx.annotation.AttrRes
import payloads.addIfChanged as addChange
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem as DiffItem

data class DotUiModel(
    val imageTintAttr: DotProperty.ImageTintAttr,
) : DiffItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem is DotUiModel && newItem is DotUiModel && oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
        return oldItem == newItem
    }

    /**
     * Returns null when addChange adds nothing or either item is not a dot.
     */
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return if (oldItem is DotUiModel && newItem is DotUiModel) {
            buildSet {
                addChange(
                    oldValue = oldItem.imageTintAttr,
                    newValue = newItem.imageTintAttr
                )
            }.takeIf { it.isNotEmpty() }
        } else null
    }

    sealed interface DotProperty {
        @JvmInline
        value class ImageTintAttr(@AttrRes val value: Int) : DotProperty
    }
}
