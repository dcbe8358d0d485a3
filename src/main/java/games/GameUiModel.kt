package games

/** A 1x game of the showcase slider. */
data class GameUiModel(val id: Long, val name: String, val imageUrl: String)
