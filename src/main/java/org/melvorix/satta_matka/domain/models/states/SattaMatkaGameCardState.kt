package org.melvorix.satta_matka.domain.models.states

/**
 * A user card: empty, or holding the player's digit (SELECTED), either of them in a chosen position
 * (ACTIVE, SELECTED_ACTIVE); once the result is drawn, a chosen card that matched (WIN) or not (LOSE).
 */
enum class SattaMatkaGameCardState {
    DEFAULT,
    ACTIVE,
    SELECTED,
    SELECTED_ACTIVE,
    WIN,
    LOSE
}
