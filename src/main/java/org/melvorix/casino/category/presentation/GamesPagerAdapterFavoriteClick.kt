/*
 * Forwards each game given to this callback to the view model's onUpdateFavoriteCLick, so an
 * adapter can report favorite taps.
 */
package org.melvorix.casino.category.presentation

import org.melvorix.casino.model.Game as AggregatorGame
import kotlin.Unit

internal class GamesPagerAdapterFavoriteClick(
    private val viewModel: CasinoCategoryItemViewModel
) : Function1<AggregatorGame, Unit> {
    override fun invoke(p1: AggregatorGame) {
        viewModel.onUpdateFavoriteCLick(p1)
    }
}
