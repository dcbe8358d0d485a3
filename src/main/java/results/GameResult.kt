package results

import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.games_section.api.models.GameBonus

/** A finished game's settlement: the stake, the win, their ratio and the balance after it. */
data class GameResult(
    val newBalance: Double,
    val winSum: Double,
    val betSum: Double,
    val coefficient: Double,
    val bonus: GameBonus,
    val gameStatus: StatusBetEnum
) {
    companion object {
        private val EMPTY = GameResult(0.0, 0.0, 0.0, 0.0, GameBonus.empty(), StatusBetEnum.LOSE)

        fun empty(): GameResult = EMPTY
    }
}
