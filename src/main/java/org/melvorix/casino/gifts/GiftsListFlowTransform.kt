/*
 * Filters a list of adapter items by a flag, yielding the items or an empty list; its suspend
 * two-argument signature fits a flow combine transform.
 */
package org.melvorix.casino.gifts

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

internal class GiftsListFlowTransform : suspend (Boolean, List<AdapterItem>) -> List<AdapterItem> {
    // Passes the items through only while the flag is set; otherwise the list is emptied.
    override suspend fun invoke(isFavoriteFilterEnabled: Boolean, gameItems: List<AdapterItem>): List<AdapterItem> {
        // No copy is made: when the flag is true the same list instance is returned.
        return if (isFavoriteFilterEnabled) gameItems else emptyList()
    }
}
