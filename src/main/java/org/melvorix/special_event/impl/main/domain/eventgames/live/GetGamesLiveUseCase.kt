/*
 * Polls the repository for the event's live games, waiting 8 seconds after each list is taken.
 */
package org.melvorix.special_event.impl.main.domain.eventgames.live

import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.melvorix.special_event.impl.main.data.eventgames.EventGamesStreamsRepository
import sportgames.SportGameItem

/** The event's games being played, asked again every 8 seconds as their scores move. */
class GetGamesLiveUseCase @Inject constructor(private val repository: EventGamesStreamsRepository) {
    operator fun invoke(eventId: Int, countryId: Int, coefView: Int): Flow<List<SportGameItem>> = flow {
        // Runs until the collector cancels; an exception from the fetch ends the flow and reaches
        // the collector.
        while (true) {
            emit(repository.getLive(eventId, countryId, coefView))
            delay(8_000)
        }
    }
}
