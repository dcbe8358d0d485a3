/*
 * Error callback that ignores the error and message and sets top players to the Error load state
 * with two empty lists.
 */
package org.melvorix.special_event.impl.my_games.presentation

import model.ContentLoadState
import model.MyGamesContent

internal class LoadTopPlayersErrorHandler(
    private val model: MyGamesViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        model.updateContentState(MyGamesContent.TopPlayers(ContentLoadState.Error, emptyList(), emptyList()))
    }
}
