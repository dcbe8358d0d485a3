package org.melvorix.bethistory.domain.model

/** The result of a bet or of one of its events; NONE while it still stands. */
enum class EnEventResultStateModel {
    LOST,
    WIN,
    WIN_RETURN_HALF,
    RETURN_HALF,
    RETURN,
    RETURN_FULL,
    NONE,
}
