package org.melvorix.bethistory.filter.presentation.model

import org.melvorix.bethistory.domain.model.CasinoHistoryBetTypeModel
import org.melvorix.bethistory.domain.model.CasinoHistoryGameTypeModel

/** A row of the casino history filter: a game type or a bet type, with its title. */
sealed interface CasinoFilterItem {
    val title: String

    data class GameType(val type: CasinoHistoryGameTypeModel, override val title: String) : CasinoFilterItem

    data class BetType(val type: CasinoHistoryBetTypeModel, override val title: String) : CasinoFilterItem
}
