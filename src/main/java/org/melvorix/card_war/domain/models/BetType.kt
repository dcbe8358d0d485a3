package org.melvorix.card_war.domain.models

/** What the last chip was put on: the player's card winning, a draw, or nothing yet. */
enum class BetType {
    WIN, DRAW, EMPTY
}
