package org.melvorix.casino_popular_classic.impl.presentation

import gameitems.GameItem

/**
 * Click callback that toggles favorite status of the bound item.
 */
internal class FavoriteClickAction(
    private val viewModel: PopularClassicVirtualViewModelClassic,
    private val item: GameItem,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(item, subcategoryId)
    }
}
