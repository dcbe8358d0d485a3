package org.melvorix.sportgame.api.betting.domain.models

/** An outcome [name] of game [gameId] ([team1] against [team2]) at coefficient [coef]. */
data class EventBet(
    val gameId: Long,
    val team1: String,
    val team2: String,
    val name: String,
    val coef: Double,
)
