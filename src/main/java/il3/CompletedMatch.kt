package il3

/** A played match: its teams and final score, started at [dateStart] (seconds). */
data class CompletedMatch(
    val gameId: String,
    val team1: String,
    val team2: String,
    val score1: Int,
    val score2: Int,
    val dateStart: Long,
)
