/*
 * Fallback callback that passes the captured screen name, game and subcategory id to the view
 * model's openGame, just as OpenGameAction does.
 */
package org.melvorix.casino_popular.impl.presentation

import org.melvorix.casino.model.Game

internal class OpenGameFallbackAction(
    private val model: PopularVirtualViewModel,
    private val screenName: String,
    private val game: Game,
    private val subcategoryId: Int,
) : () -> Unit {
    override fun invoke() {
        model.openGame(screenName, game, subcategoryId)
    }
}
