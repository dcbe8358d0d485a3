package h90

/** A tapped game card's game: its id, its name (the teams), sport and championship. */
data class GameClickData(val id: Long, val name: String, val sportId: Long, val champId: Long)
