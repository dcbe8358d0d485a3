package org.melvorix.bethistory.domain.model

/** The casino history's filter: a game type and a bet type. */
data class CasinoFilterModel(
    val gameType: CasinoHistoryGameTypeModel = CasinoHistoryGameTypeModel.ALL,
    val betType: CasinoHistoryBetTypeModel = CasinoHistoryBetTypeModel.ALL,
)
