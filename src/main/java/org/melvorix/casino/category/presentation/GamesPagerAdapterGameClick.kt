/*
 * Callback for game taps that reads the fragment's viewModel at call time and passes on the
 * fragment's simple class name with the Game.
 */
package org.melvorix.casino.category.presentation

import org.melvorix.casino.model.Game
import kotlin.Unit

internal class GamesPagerAdapterGameClick(
    private val fragment: CasinoCategoryItemFragment
) : Function1<Game, Unit> {
    override fun invoke(game: Game) {
        fragment.viewModel.onGameClick(fragment.javaClass.simpleName, game)
    }
}
