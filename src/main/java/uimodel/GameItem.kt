package uimodel

import org.melvorix.casino.model.Game

/** A casino game as a popular screen lists it, with the user's favourite mark. */
data class GameItem(val game: Game) {
    val id: Long get() = game.id
    val favorite: Boolean get() = game.favorite
}
