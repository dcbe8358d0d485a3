/*
 * Error callback that ignores the error and message and sets the games line to the Error state
 * with an empty list.
 */
package org.melvorix.special_event.impl.my_games.presentation

import model.ContentLoadState
import model.GamesLine

internal class GamesLineErrorHandler(
    private val model: MyGamesViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        model.updateContentState(GamesLine(ContentLoadState.Error, emptyList()))
    }
}
