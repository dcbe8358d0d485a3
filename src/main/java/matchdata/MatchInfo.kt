package matchdata

/** A single (not versus) real cyber game. */
data class MatchInfo(
    val champName: String,
    val subChampName: String,
    val gameName: String,
    val score: String,
    val cybStatus: String,
    /** Seconds since the epoch. */
    val startTime: Long,
    /** Seconds left before the start. */
    val timeBeforeStart: Long,
    val extraInfo: String,
)
