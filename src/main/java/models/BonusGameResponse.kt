package models

import com.google.gson.annotations.SerializedName
import org.melvorix.core.domain.StatusBetEnum

/**
 * A New Year bonus round: the gifts picked ([userChoice]) and the prize each held ([prizes]: 0 one more attempt,
 * k the stake's multiple k - 1), whether a prize ended it, and the money.
 */
class BonusGameResponse(
    @SerializedName("gameId") val gameId: String,
    @SerializedName("userChoice") val userChoice: List<Int>,
    @SerializedName("prizes") val prizes: List<Int>,
    @SerializedName("finished") val finished: Boolean,
    @SerializedName("status") val status: StatusBetEnum,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)
