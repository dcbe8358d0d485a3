package seabattlemodels

import org.melvorix.core.domain.StatusBetEnum

/**
 * A Sea Battle game as the server holds it: the player's ships (each a list of `[x, y]` cells on the 10 x 10 sea),
 * the player's shots at the bot's sea and the bot's at the player's, the ships left afloat by size (one to four cells)
 * on each side; [winSum] is what the game paid once it is no longer [active] ([status] DRAW while it runs).
 */
data class SeaBattleModel(
    val id: Long,
    val active: Boolean,
    val status: StatusBetEnum,
    val betSum: Double,
    val winSum: Double,
    val coefficient: Double,
    val newBalance: Double,
    val playerShips: List<List<List<Int>>>,
    val playerShots: List<SeaBattleShot>,
    val botShots: List<SeaBattleShot>,
    val playerShipsLeft: List<Int>,
    val botShipsLeft: List<Int>
)

/** One shot: the square and what it did (MISS, SHOT: a ship hit, KILL: a ship sunk, all its squares). */
data class SeaBattleShot(val x: Int, val y: Int, val result: String)
