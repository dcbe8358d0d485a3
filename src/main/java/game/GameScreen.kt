package game

/** A screen showing one sport game. */
interface GameScreen {
    fun getGameId(): Long
}
