package models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A row of the coupon-type selector. */
data class TypeSelectorItem(val id: Int, val name: String) : AdapterItem
