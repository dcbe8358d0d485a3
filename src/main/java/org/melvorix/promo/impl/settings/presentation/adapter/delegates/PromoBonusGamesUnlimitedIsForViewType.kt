/*
 * Reports whether a list element belongs to this delegate by its type, ignoring the list and
 * position.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import ip2.PromoBonusGamesUnlimitedItem

internal data object PromoBonusGamesUnlimitedIsForViewType : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is PromoBonusGamesUnlimitedItem
    }
}
