package gamecategories

import mh0.GamesCategory
import org.melvorix.casino.model.Game

/** A tap on [game]'s favourite star in [category]'s row. */
data class GamesEvent(
    val category: GamesCategory,
    val game: Game,
)
