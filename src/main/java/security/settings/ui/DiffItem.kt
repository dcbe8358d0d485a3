/*
 * Lets an adapter item report a partial update: getChangePayload gathers whatever collectPayloads
 * adds into one list for the adapter.
 */
package security.settings.ui

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

interface DiffItem : AdapterItem {
    /**
     * Implementations append entries to payloads, which starts empty on every call; rows without
     * partial updates add none.
     */
    fun collectPayloads(payloads: MutableList<Any>, oldItem: AdapterItem, newItem: AdapterItem) = Unit

    // Null when either item is not a DiffItem or no payload was collected.
    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): List<Any>? {
        if (oldItem !is DiffItem || newItem !is DiffItem) return null
        return buildList<Any> {
            collectPayloads(this, oldItem, newItem)
        }.ifEmpty { null }
    }
}
