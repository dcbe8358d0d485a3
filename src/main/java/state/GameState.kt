package state

import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.games_section.api.models.GameBonus

/**
 * A Hot Dice game as the server holds it: the ladder [coeffs], the [step] climbed and the last roll
 * [activeDices]; [sum] is what taking the money pays now, or what the game paid once it is no longer [active]
 * ([status] DRAW while it runs).
 */
data class GameState(
    val id: Long,
    val game: GameBonus,
    val active: Boolean,
    val status: StatusBetEnum,
    val coeffs: List<Double>,
    val step: Int,
    val multiplier: Double,
    val activeDices: List<Int>,
    val betSum: Double,
    val sum: Double,
    val newBalance: Double
)
