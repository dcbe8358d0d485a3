/*
 * Rows of a picker without pictures. An Option row carries its id, whether it is selected, its
 * title, and whether it ends the list.
 */
package pickermodel

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Rows of a picker without pictures. */
sealed interface PickerItem : AdapterItem {

    data class Option(
        val id: Int,
        val isSelected: Boolean,
        val title: String,
        val isLast: Boolean,
    ) : PickerItem
}
