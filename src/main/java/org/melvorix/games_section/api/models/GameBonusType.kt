package org.melvorix.games_section.api.models

/** The kind of bonus a game is played with. */
enum class GameBonusType {
    NOTHING,
    FREE_BET,
    DOUBLE_BONUS,
    RETURN_HALF
}
