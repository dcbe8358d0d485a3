package model

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The title row heading a picker list. */
data class PickerTitleItem(val title: String) : AdapterItem
