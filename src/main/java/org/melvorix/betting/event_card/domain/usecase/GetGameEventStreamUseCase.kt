package org.melvorix.betting.event_card.domain.usecase

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import sportgames.SportGameItem

/** The game cards' events as they stand: the app keeps no per-event state to join to them. */
class GetGameEventStreamUseCase @Inject constructor() {
    operator fun invoke(items: List<SportGameItem>): Flow<List<SportGameItem>> = flowOf(items)
}
