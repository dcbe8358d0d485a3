package org.melvorix.bethistory.domain.model

/** Which money the casino history's bets were made with. */
enum class CasinoHistoryBetTypeModel {
    ALL,
    REAL_MONEY,
    BONUS,
}
