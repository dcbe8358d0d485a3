package org.melvorix.playersduel.impl.presentation.screen.playersduel.models

/** One-off events of the duel screen. */
sealed interface PlayersDuelEvent {
    /** Every player of the game is in the other duel team: none left to add. */
    data object NoFreePlayers : PlayersDuelEvent
}
