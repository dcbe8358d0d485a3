package itemclicks

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A tap on a list row, with the row's item. */
fun interface AdapterItemClickListener {
    fun onItemClick(item: AdapterItem)
}
