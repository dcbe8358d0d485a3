/*
 * Error callback that ignores the error and message and sets locations to the Error load state
 * with an empty list.
 */
package org.melvorix.special_event.impl.my_games.presentation

import model.ContentLoadState
import model.MyGamesContent

internal class LoadLocationsErrorHandler(
    private val model: MyGamesViewModel,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        model.updateContentState(MyGamesContent.Locations(ContentLoadState.Error, emptyList()))
    }
}
