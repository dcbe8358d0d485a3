package casino

import org.melvorix.casino.model.Game

/** The games of a casino partition shown apart from the categories (virtual games). */
data class CasinoContent(val games: List<Game>)
