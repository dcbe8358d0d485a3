package model

/** Baccarat's board: the coup's points, player's and banker's, and its winner (0 player, 1 banker, 2 tie); null before a coup. */
data class ScheduleUiState(val playerPoints: Int? = null, val bankerPoints: Int? = null, val winner: Int? = null)
