/*
 * Polls a championship's games in a cold flow. Each collector runs its own endless loop of load,
 * emit one ChampScreenStates and wait, which ends only when the collector is cancelled.
 */
package org.melvorix.cyber.section.impl.champ.domain.events

import id.ServiceGenerator
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.melvorix.cyber.section.api.domain.entity.CyberGamesPage
import org.melvorix.cyber.section.impl.champ.data.CyberChampApi
import org.melvorix.cyber.section.impl.utils.retry.longDelay
import org.melvorix.cyber.section.impl.utils.retry.shortDelay
import w51.ChampScreenStates

/**
 * A championship's games, loaded again every [longDelay]; a failed load is told as the state's
 * error and tried again after [shortDelay].
 */
class GetCyberChampEventsStreamScenario @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    /**
     * type.id is sent as the page type, and filter is passed on unchanged.
     */
    operator fun invoke(champId: Long, type: CyberGamesPage, filter: Int): Flow<ChampScreenStates> = flow {
        while (true) {
            val games = runCatching { serviceGenerator.getService(CyberChampApi::class).games(champId, type.id, filter).value() }
            // A failed load emits an empty game list with the throwable, so an error state never
            // carries games.
            emit(games.fold({ ChampScreenStates(it) }, { ChampScreenStates(emptyList(), error = it) }))
            delay(if (games.isSuccess) longDelay else shortDelay)
        }
    }
}
