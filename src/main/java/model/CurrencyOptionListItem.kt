package model

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** Rows of the currency picker. */
sealed interface CurrencyOptionListItem : AdapterItem {

    /** A currency; [iconTint] is the theme attribute its icon is tinted with. */
    data class Option(
        val id: Int,
        val isSelected: Boolean,
        val iconTint: Int,
        val title: String,
        val isSeparatorHidden: Boolean,
    ) : CurrencyOptionListItem
}
