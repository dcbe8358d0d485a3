/*
 * Claims a list item for the horizontal delegate only when it is a PromoAdditionalHorizontalItem;
 * the list and position arguments are ignored.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import dm.AdapterIsForViewType
import ip2.PromoAdditionalHorizontalItem

internal class PromoAdditionalHorizontalIsForViewType : AdapterIsForViewType<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is PromoAdditionalHorizontalItem
    }
}
