package org.melvorix.core.domain

/** How a round ended for the player. */
enum class StatusBetEnum {
    WIN,
    LOSE,
    DRAW
}
