package models

import org.melvorix.core.domain.StatusBetEnum

/** A solitaire game as the server holds it: its board and where the bet stands. */
data class SolitaireGameModel(val result: SolitaireResult, val game: SolitaireGameSitModel)

/** The bet of game [id]: [amount] staked; once [isFinished], its [status], win and the balance after it. */
data class SolitaireResult(
    val id: Long,
    val status: StatusBetEnum?,
    val isFinished: Boolean,
    val amount: Double,
    val winSum: Double,
    val newBalance: Double
)
