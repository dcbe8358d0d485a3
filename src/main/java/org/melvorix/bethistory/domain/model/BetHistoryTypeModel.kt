package org.melvorix.bethistory.domain.model

/** The kinds of bets the history lists: sport events, toto and casino. */
enum class BetHistoryTypeModel {
    EVENTS,
    TOTO,
    CASINO,
}
