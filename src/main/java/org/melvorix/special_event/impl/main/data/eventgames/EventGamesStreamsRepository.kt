/*
 * Fetches an event's line, live or played games with a separate request for each and maps them
 * into list items. Line and live games become SportGameItem; played games become HistoryGameItem
 * with their statistic rows. Each call runs in its caller's context, with no dispatcher switch
 * here.
 */
package org.melvorix.special_event.impl.main.data.eventgames

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.domain.betting.api.models.result.HistoryGameItem
import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.games.EventGameResponse
import org.melvorix.special_event.impl.games.GameStatistic
import requestparams.RequestParamsDataSource
import sportgames.SportGameItem

/** Asks the server for the event's line, live and played games. */
class EventGamesStreamsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val requestParams: RequestParamsDataSource,
) {
    /**
     * A getter, so the generator is asked for a service on each call.
     */
    private val service get() = serviceGenerator.create(EventGamesStreamsService::class)

    /**
     * A response without games gives an empty list.
     */
    suspend fun getLine(eventId: Int, countryId: Int, coefView: Int): List<SportGameItem> =
        service.fetchLine(eventId, countryId, coefView, requestParams.getLanguage()).extractValue()
            .games.orEmpty().map { SportGameItem(it.toEvent()) }

    suspend fun getLive(eventId: Int, countryId: Int, coefView: Int): List<SportGameItem> =
        service.fetchLive(eventId, countryId, coefView, requestParams.getLanguage()).extractValue()
            .games.orEmpty().map { SportGameItem(it.toEvent()) }

    /**
     * The dates go to the server as given, and missing statistic fields become empty or 0.
     */
    suspend fun getHistory(eventId: Int, countryId: Int, dateStart: String, dateEnd: String): List<HistoryGameItem> =
        service.fetchHistory(eventId, countryId, dateStart, dateEnd, requestParams.getLanguage()).extractValue()
            .games.orEmpty().map { game ->
                HistoryGameItem(game.toEvent(), game.statistics.orEmpty().map { GameStatistic(it.title.orEmpty(), it.team1 ?: 0, it.team2 ?: 0) })
            }

    /**
     * The same mapping as in EventGamesRepository: missing fields become 0 or empty, the live
     * status marks the game as live, and no bets are attached.
     */
    private fun EventGameResponse.toEvent() = PopularEvent(
        id = id ?: 0, sportId = sportId ?: 0, sportName = sportName.orEmpty(), champId = champId ?: 0,
        champName = champName.orEmpty(), team1 = team1.orEmpty(), team2 = team2.orEmpty(), live = status == "live",
        startTime = startTime ?: 0, cyber = false, score = score.orEmpty(), period = period.orEmpty(), bets = emptyList(),
    )
}
