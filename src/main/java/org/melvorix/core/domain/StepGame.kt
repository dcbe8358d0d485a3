package org.melvorix.core.domain

/**
 * A step game as the server holds it: [rows] rows of [columns] cells, one losing cell a row. [picks] are the
 * cells the player opened, row by row; [losing] tells each row's losing cell once the game is over. Taking
 * the money now pays the stake times [coefficient]; [status] is set when the game is over.
 */
data class StepGame(
    val active: Boolean,
    val rows: Int,
    val columns: Int,
    val picks: List<Int>,
    val losing: List<Int>,
    val coefficient: Double,
    val betSum: Double,
    val winSum: Double,
    val newBalance: Double,
    val status: StatusBetEnum?
) {
    companion object {
        fun empty() = StepGame(false, 0, 0, emptyList(), emptyList(), 0.0, 0.0, 0.0, 0.0, null)
    }
}
