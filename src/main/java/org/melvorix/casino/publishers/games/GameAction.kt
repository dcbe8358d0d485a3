/*
 * Wraps the fragment as a (Game) -> Unit function for use as a click callback.
 */
package org.melvorix.casino.publishers.games

import org.melvorix.casino.model.Game

// Opens the clicked game through the fragment's view model.
internal class GameAction(
    private val fragment: AggregatorPublisherGamesFragment,
) : (Game) -> Unit {
    override fun invoke(game: Game) {
        // The params are fetched again on each call.
        fragment.viewModel.openGame(game, AggregatorPublisherGamesFragment.getGamesParams(fragment))
    }
}
