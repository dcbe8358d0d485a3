package org.melvorix.swipex.impl.presentation.swipex.model

/** One event card: the event, when it starts (or "Live") and the outcome a right swipe bets on. */
data class SwipexCardUiModel(
    val gameId: Long,
    val champName: String,
    val team1: String,
    val team2: String,
    val start: String,
    val betName: String,
    val coef: String,
)
