package disciplines

/** An esports discipline of the top screen. */
data class DisciplineItem(val id: Long, val title: String)
