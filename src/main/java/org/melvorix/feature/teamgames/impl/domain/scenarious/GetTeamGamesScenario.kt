/*
 * Builds a live stream of one team's games. A periodic fetch refreshes the games, every 8 s for
 * live or 30 s for prematch. Each emission from that fetch switches to the cached games stream for
 * the same live flag, and each cached list then switches to a game-event stream for those items. A
 * local startRequest flag, captured by the lambdas, reports to withScreenRetry whether a list has
 * yet reached the collector.
 */
package org.melvorix.feature.teamgames.impl.domain.scenarious

import com.melvorix.onexcore.utils.flows.periodicFlow
import com.melvorix.onexcore.utils.flows.withScreenRetry
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import org.melvorix.betting.event_card.domain.usecase.GetGameEventStreamUseCase
import org.melvorix.feature.teamgames.impl.domain.usecases.FetchTeamGamesUseCase
import org.melvorix.feature.teamgames.impl.domain.usecases.GetCachedTeamGamesStreamUseCase
import org.melvorix.feature.teamgames.impl.domain.usecases.IsTeamGamesCacheEmptyUseCase
import sportgames.SportGameItem

class GetTeamGamesScenario @Inject constructor(
    private val fetchTeamGamesUseCase: FetchTeamGamesUseCase,
    private val getGameEventStreamUseCase: GetGameEventStreamUseCase,
    private val isTeamGamesCacheEmptyUseCase: IsTeamGamesCacheEmptyUseCase,
    private val getCachedTeamGamesStreamUseCase: GetCachedTeamGamesStreamUseCase,
) {

    operator fun invoke(
        live: Boolean,
        teamId: Long,
        userId: Long,
        countryId: Int,
    ): Flow<List<SportGameItem>> {
        // Local to each invoke call, so every returned flow has its own flag, starting true.
        var startRequest = true
        return periodicFlow(
            period = if (live) {
                LIVE_PERIOD_SEC
            } else PREMATCH_PERIOD_SEC,
            timeUnit = TimeUnit.SECONDS
        ) {
            fetchTeamGamesUseCase(
                live = live,
                teamId = teamId,
                userId = userId,
                countryId = countryId,
            )
        }.withScreenRetry(
            isNeededProvider = { startRequest },
            retryIn = if (live) LIVE_RETRY_SEC else PREMATCH_RETRY_SEC,
            isEmptyProvider = {
                isTeamGamesCacheEmptyUseCase(
                    live = live,
                )
            },
        ).flatMapLatest {
            // Each new upstream emission cancels the previous cache subscription and starts a
            // fresh one, because flatMapLatest keeps only the newest inner flow.
            getCachedTeamGamesStreamUseCase(
                live = live,
            )
        }.flatMapLatest { list ->
            getGameEventStreamUseCase(
                items = list
            )
        }.onEach {
            // Cleared after the first list reaches downstream, so isNeededProvider returns false
            // afterwards.
            startRequest = false
        }
    }

    companion object {
        private const val LIVE_PERIOD_SEC = 8L
        private const val PREMATCH_PERIOD_SEC = 30L

        /**
         * Retry delays equal the polling periods: 8 s live, 30 s prematch.
         */
        private const val LIVE_RETRY_SEC = LIVE_PERIOD_SEC
        private const val PREMATCH_RETRY_SEC = PREMATCH_PERIOD_SEC
    }
}
