package org.melvorix.casino_popular_classic.impl.presentation

import org.melvorix.casino_popular.impl.presentation.PopularCasinoBaseViewModel
import uimodel.GameItem

/**
 * Toggling waits until invoke; item and subcategoryId stay fixed from construction. Serves both
 * classic view models (casino and virtual).
 */
internal class FavoriteClickAction(
    private val viewModel: PopularCasinoBaseViewModel,
    private val item: GameItem,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleFavorite(item, subcategoryId)
    }
}
