package org.melvorix.casino_popular_classic.impl.presentation

import uimodel.GameItem

/**
 * Toggling waits until invoke; item and subcategoryId stay fixed from construction.
 */
private class FavoriteClickAction(private val viewModel: PopularClassicCasinoViewModelClassic, private val item: GameItem, private val subcategoryId: Int) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(item, subcategoryId)
    }
}
