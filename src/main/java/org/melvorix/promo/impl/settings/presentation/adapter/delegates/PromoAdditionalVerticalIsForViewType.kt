/*
 * Claims a list item for the vertical delegate only when it is a PromoAdditionalVerticalItem; the
 * list and position arguments are ignored.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import dm.AdapterIsForViewType
import ip2.PromoAdditionalVerticalItem

internal class PromoAdditionalVerticalIsForViewType : AdapterIsForViewType<Any?, List<Any>, Int, Boolean> {
    override fun invoke(item: Any?, items: List<Any>, position: Int): Boolean {
        return item is PromoAdditionalVerticalItem
    }
}
