/*
 * Loads an event's games in one request on the io dispatcher and splits them by status into live,
 * line and history lists. It also keeps each played game's statistic rows by game id.
 * SpecialEventScope, declared here, scopes the repository, so one instance serves each component
 * of that scope.
 */
package org.melvorix.special_event.impl.games

import id.ServiceGenerator
import javax.inject.Inject
import javax.inject.Scope
import kotlinx.coroutines.withContext
import org.melvorix.popular.impl.data.PopularEvent
import qd.AppDispatchers
import requestparams.RequestParamsDataSource

/**
 * A Dagger scope: types marked with it are shared within a component that carries it.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SpecialEventScope

/** The games of one event, shared by the tabs of its screen. */
@SpecialEventScope
class EventGamesRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val dispatchers: AppDispatchers,
    private val requestParams: RequestParamsDataSource,
) {
    /** Live first, then the line by start time, then finished games, newest first. */
    suspend fun getGames(eventId: Int): EventGames = withContext(dispatchers.io) {
        // A response without a games list gives empty lists, not an error.
        val games = serviceGenerator.create(EventGamesService::class)
            .fetchGames(eventId, requestParams.getLanguage())
            .extractValue()
            .games.orEmpty()
        // Games with any other status, or with none, land in no list.
        fun of(status: String) = games.filter { it.status == status }.map { it.toEvent() }
        // In the statistics, a game without an id goes under key 0, a repeated id keeps its last
        // game's rows, and games without rows are left out.
        EventGames(
            live = of(LIVE),
            line = of(LINE).sortedBy { it.startTime },
            history = of(HISTORY).sortedByDescending { it.startTime },
            statistics = games.associate { game ->
                (game.id ?: 0) to game.statistics.orEmpty().map { GameStatistic(it.title.orEmpty(), it.team1 ?: 0, it.team2 ?: 0) }
            }.filterValues { it.isNotEmpty() },
        )
    }

    /**
     * Missing fields become 0 or empty, only the live status marks the event as live, and no bets
     * are attached.
     */
    private fun EventGameResponse.toEvent() = PopularEvent(
        id = id ?: 0, sportId = sportId ?: 0, sportName = sportName.orEmpty(), champId = champId ?: 0,
        champName = champName.orEmpty(), team1 = team1.orEmpty(), team2 = team2.orEmpty(), live = status == LIVE,
        startTime = startTime ?: 0, cyber = false, score = score.orEmpty(), period = period.orEmpty(), bets = emptyList(),
    )

    private companion object {
        const val LINE = "line"
        const val LIVE = "live"
        const val HISTORY = "history"
    }
}

class EventGames(
    val live: List<PopularEvent>,
    val line: List<PopularEvent>,
    val history: List<PopularEvent>,
    /** A played game's statistic rows by its id. */
    val statistics: Map<Long, List<GameStatistic>> = emptyMap(),
)

/** A statistic row of a played game: both teams' values. */
class GameStatistic(val title: String, val team1: Int, val team2: Int)
