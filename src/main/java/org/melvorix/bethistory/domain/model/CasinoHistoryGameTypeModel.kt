package org.melvorix.bethistory.domain.model

/** Which casino games the casino history shows. */
enum class CasinoHistoryGameTypeModel {
    ALL,
    SLOTS,
    LIVE_CASINO,
    ONE_X_GAMES,
}
