package org.melvorix.sportgame.navigation.api.presentation

/** Which sport game to open. */
data class GameScreenGeneralParams(val gameId: Long)
