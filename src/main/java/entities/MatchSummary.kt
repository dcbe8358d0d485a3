package entities

/** A cyber game's two teams, start and status, as the match-info line card maps them. */
data class MatchSummary(
    val firstTeamId: Long,
    val secondTeamId: Long,
    val sportId: Long,
    val subSportId: Long,
    val firstTeamName: String,
    val secondTeamName: String,
    val firstTeamImages: List<String>,
    val secondTeamImages: List<String>,
    /** Seconds since the epoch; 0 when not known. */
    val startTime: Long,
    val statusText: String,
    val champName: String,
)
