package org.melvorix.special_event.impl.main.data.eventgames

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.special_event.impl.alleventsgames.di.AllEventGamesScope
import sportgames.SportGameItem
import streamresult.StreamResult

/** The last result of each of the event's game streams (null until the stream answers). */
@AllEventGamesScope
class EventGamesStreamsLocalDataSource @Inject constructor() {
    val line = MutableStateFlow<StreamResult<List<SportGameItem>>?>(null)
    val live = MutableStateFlow<StreamResult<List<SportGameItem>>?>(null)
    val history = MutableStateFlow<StreamResult<List<HistoryGameItem>>?>(null)
}

/** A store is empty while it holds no games: nothing yet, or only an error. */
fun MutableStateFlow<out StreamResult<*>?>.isEmpty(): Boolean = value !is StreamResult.Success
