/*
 * Polls the repository for the event's played games, emitting each answer and then waiting a
 * minute.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.history

import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsRepository

/** The event's played games between its dates, asked again every minute. */
class GetGamesHistoryUseCase @Inject constructor(private val repository: EventGamesStreamsRepository) {
    operator fun invoke(eventId: Int, countryId: Int, dateStart: String, dateEnd: String): Flow<List<HistoryGameItem>> = flow {
        // A cold flow: each collector runs its own loop until it cancels, and a failed fetch ends
        // the flow with the error.
        while (true) {
            emit(repository.getHistory(eventId, countryId, dateStart, dateEnd))
            delay(60_000)
        }
    }
}
