/*
 * Captures the screen name, game and subcategory id up front, so that a later no-argument call
 * asks the view model to open that game.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.casino.model.Game

internal class OpenGameAction(
    private val model: PopularVirtualViewModel,
    private val screenName: String,
    private val game: Game,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        model.openGame(screenName, game, subcategoryId)
    }
}
