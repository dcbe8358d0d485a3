/*
 * Callback that forwards a clicked game to the fragment's view model, tagged with the fragment's
 * class name.
 */
package org.melvorix.casino.newgames.presentation

import org.melvorix.casino.model.Game

internal class GameClickFunction(
    private val fragment: NewGamesFolderFragment,
) : Function1<Game, Unit> {
    override fun invoke(p0: Game) {
        // Looked up on every click rather than stored.
        val model = fragment.viewModel
        // The fragment's class name is passed as the screen name
        val simpleName = fragment.javaClass.simpleName
        model.onGameClick(simpleName, p0)
    }
}
