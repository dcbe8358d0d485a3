package champs

/** A top championship of the sports live. */
data class SportChampItem(val champId: Long, val sportId: Long, val title: String, val gamesCount: Int, val imageUrl: String)
