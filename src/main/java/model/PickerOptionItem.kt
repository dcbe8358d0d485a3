package model

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A choosable picker row. */
sealed interface PickerOptionItem : AdapterItem {
    val id: Int

    /** A row with a picture (a country flag). */
    data class PickerWithImageOptionItem(
        override val id: Int,
        val isSelected: Boolean,
        val title: String,
        val isLast: Boolean,
        val imageUrl: String,
    ) : PickerOptionItem
}
