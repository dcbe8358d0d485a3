/*
 * Forwards a clicked aggregator game, with the fragment's games source, to its presenter.
 */
package org.melvorix.casino.brands.presentation.fragments

import org.melvorix.casino.model.Game as AggregatorGame

internal class GamesPagerAction1(
    private val fragment: BrandGamesFragment,
) : (AggregatorGame) -> Unit {
    override fun invoke(game: AggregatorGame) {
        // The presenter and source are read from the fragment at each click.
        fragment.presenter.onAggregatorGameClicked(game, fragment.gamesSource())
    }
}
