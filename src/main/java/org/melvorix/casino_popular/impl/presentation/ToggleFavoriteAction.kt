/*
 * Captures a casino item and its subcategory id, so that a later call toggles that item's favorite
 * state in the view model.
 */
package org.melvorix.casino_popular.impl.presentation

import casinoitems.CasinoItem

internal class ToggleFavoriteAction(
    private val model: PopularVirtualViewModel,
    private val item: CasinoItem,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        model.toggleFavorite(item, subcategoryId)
    }
}
