package gamesmaniamodels

import com.google.gson.annotations.SerializedName
import org.melvorix.core.domain.StatusBetEnum

/** The board request (its placeholder name is the first commit's): the player's language. */
class DownloadVideoBackgroundEvent(@SerializedName("lng") val language: String)

/** A cell of the ring: what it pays (the stake's multiple), whether it holds a puzzle piece and the player has it, whether the chip stands on it. */
data class GameInfo(
    val cell: Int,
    val coefficient: Double,
    val puzzle: Boolean,
    val collected: Boolean,
    val current: Boolean
)

class PostGameRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** A roll: the dice, the cells the chip passed (the way, ending where it stands), the win, whether the puzzle completed, the board after it. */
data class PostResponse(
    val id: Long,
    val dice: List<Int>,
    val way: List<Int>,
    val coefficient: Double,
    val puzzleCompleted: Boolean,
    val betSum: Double,
    val winSum: Double,
    val status: StatusBetEnum,
    val cells: List<GameInfo>,
    val newBalance: Double
)
