package onexgames

/** A category of 1x games, with its games. */
data class OneXGameCategory(val id: Int, val title: String, val gameIds: List<Long>)
