package org.melvorix.domain.betting.api.models.result

import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.special_event.impl.games.GameStatistic

/** A played game with its result and what its teams did in it. */
data class HistoryGameItem(val event: PopularEvent, val statistics: List<GameStatistic>)
