package org.melvorix.playersduel.impl.presentation.screen.playersduel

/** The duel screen: [loading] while the game's players load; [matchName] once they are in (null: no content). */
data class PlayersDuelUiState(val loading: Boolean, val matchName: String?)
