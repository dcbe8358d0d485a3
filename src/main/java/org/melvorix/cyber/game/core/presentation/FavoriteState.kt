package org.melvorix.cyber.game.core.presentation

/** Which of the two teams the user follows, and whether following is offered. */
data class FavoriteState(val firstTeamSelected: Boolean, val secondTeamSelected: Boolean, val enabled: Boolean)
