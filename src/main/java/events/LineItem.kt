package events

/** A championship row of the top screen's esports line or live. */
data class LineItem(val champId: Long, val sportId: Long, val title: String, val gamesCount: Int, val live: Boolean, val imageUrl: String)
