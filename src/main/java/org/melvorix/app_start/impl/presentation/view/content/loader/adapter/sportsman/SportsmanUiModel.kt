/*
 * Describes one sportsman list item through three wrapped properties: animation on or off, a tint
 * theme attribute and a drawable. The diff callbacks treat any two of these models as the same
 * item and compare their contents with data-class equality. When the contents differ,
 * getChangePayload returns the changed property objects so that a binder can update only those
 * parts.
 */
package org.melvorix.app_start.impl.presentation.view.content.loader.adapter.sportsman

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem as DiffableItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import payloads.addIfChanged as applyNotEquals

data class SportsmanUiModel(
    val animationEnable: SportsmanProperty.AnimationEnable,
    val imageTintAttr: SportsmanProperty.ImageTintAttr,
    val imageRes: SportsmanProperty.ImageRes
) : DiffableItem {

    /**
     * Each property is its own value class, so the type of a payload entry shows which property
     * changed, even when two wrapped ints are equal.
     */
    sealed interface SportsmanProperty {
        @JvmInline
        value class AnimationEnable(val value: Boolean) : SportsmanProperty

        @JvmInline
        value class ImageRes(@DrawableRes val value: Int) : SportsmanProperty

        @JvmInline
        value class ImageTintAttr(@AttrRes val value: Int) : SportsmanProperty
    }

    /**
     * Data classes are final, so the class check passes for any two SportsmanUiModel instances and
     * the list keeps a single such item in place.
     */
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is SportsmanUiModel && newItem is SportsmanUiModel && oldItem::class == newItem::class

    override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is SportsmanUiModel && newItem is SportsmanUiModel && oldItem == newItem

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? {
        return if (oldItem is SportsmanUiModel && newItem is SportsmanUiModel) {
            // Collects the properties that differ between the two items
            val payloads = mutableSetOf<Any>()
            payloads.applyNotEquals(oldItem.animationEnable, newItem.animationEnable)
            payloads.applyNotEquals(oldItem.imageTintAttr, newItem.imageTintAttr)
            payloads.applyNotEquals(oldItem.imageRes, newItem.imageRes)
            // Callers get either a set with at least one changed property or null, never an empty
            // set.
            if (payloads.isNotEmpty()) payloads else null
        } else {
            null
        }
    }
}
