package org.melvorix.ui_common.viewcomponents.recycler.adapters

/**
 * An item of a delegate-adapter list. The diff callback asks the new item; by default an item is
 * the same, with the same contents, when it is equal, and changes rebind it whole.
 */
interface AdapterItem {
    fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean = oldItem == newItem

    fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean = oldItem == newItem

    fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? = null
}
