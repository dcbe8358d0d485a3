package rs0

import com.google.gson.annotations.SerializedName
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.core.domain.StepGame

/**
 * A Kamikaze game as the server answers it: a field of [rows] points of [columns] cells, a bomb under one cell a
 * point; [winSums] holds the win at each point (the first after one safe cell), [gameResult] is set once it is over.
 */
data class KamikazeGameResult(
    @SerializedName("active") val active: Boolean,
    @SerializedName("rows") val rows: Int,
    @SerializedName("columns") val columns: Int,
    @SerializedName("picks") val picks: List<Int>,
    @SerializedName("losing") val losing: List<Int>,
    @SerializedName("coefficient") val coefficient: Double,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double,
    @SerializedName("status") val gameResult: StatusBetEnum?,
    @SerializedName("winSums") val winSums: List<Double>
) {
    /** The wins of the points passed on a safe cell. */
    val kamikazePointMoneys: List<Double>
        get() = winSums.take(if (gameResult == StatusBetEnum.LOSE) picks.size - 1 else picks.size)

    fun toStepGame() = StepGame(active, rows, columns, picks, losing, coefficient, betSum, winSum, newBalance, gameResult)
}
