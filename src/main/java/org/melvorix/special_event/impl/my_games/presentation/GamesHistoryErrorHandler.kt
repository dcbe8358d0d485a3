/*
 * Error callback that ignores the error and message and sets games history to the Error state with
 * an empty list and map.
 */
package org.melvorix.special_event.impl.my_games.presentation

import model.ContentLoadState
import model.GamesHistory

internal class GamesHistoryErrorHandler(
    private val model: MyGamesViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        model.updateContentState(GamesHistory(ContentLoadState.Error, emptyList(), emptyMap()))
    }
}
