/*
 * Turns the fragment into an (AggregatorGame) -> Unit function that a game list can call on click.
 */
package org.melvorix.casino.publishers.games

import org.melvorix.casino.model.Game as AggregatorGame

// Opens the clicked aggregator game through the fragment's view model.
internal class AggregatorGameAction(
    private val fragment: AggregatorPublisherGamesFragment,
) : (AggregatorGame) -> Unit {
    override fun invoke(game: AggregatorGame) {
        // The games params are read from the fragment on every click.
        fragment.viewModel.openAggregatorGame(game, AggregatorPublisherGamesFragment.getGamesParams(fragment))
    }
}
