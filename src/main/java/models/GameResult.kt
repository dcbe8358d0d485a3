package models

import org.melvorix.core.domain.StatusBetEnum

/** A Cyber TZSS round: the [position] the server drew and the bet's settlement. */
data class GameResult(
    val position: Int,
    val status: StatusBetEnum,
    val betSum: Double,
    val winSum: Double,
    val newBalance: Double
) {
    companion object {
        fun empty(): GameResult = GameResult(0, StatusBetEnum.LOSE, 0.0, 0.0, 0.0)
    }
}
