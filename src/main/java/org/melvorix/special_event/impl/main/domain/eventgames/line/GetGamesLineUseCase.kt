/*
 * Polls the repository for the event's line games, emitting each list and then waiting 30 seconds.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.line

import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsRepository
import sportgames.SportGameItem

/** The event's coming games, asked again every 30 seconds. */
class GetGamesLineUseCase @Inject constructor(private val repository: EventGamesStreamsRepository) {
    operator fun invoke(eventId: Int, countryId: Int, coefView: Int): Flow<List<SportGameItem>> = flow {
        // The wait starts only after the collector has taken the list, so each period is the
        // fetch, the collecting and 30 seconds.
        while (true) {
            emit(repository.getLine(eventId, countryId, coefView))
            delay(30_000)
        }
    }
}
