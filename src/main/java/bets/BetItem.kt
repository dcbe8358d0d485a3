package bets

import com.google.gson.annotations.SerializedName
import org.melvorix.spin_and_win.domain.model.SpinAndWinBetType

/** One bet of a Spin and Win spin: [betSum] on the sector [betType]. */
data class BetItem(
    @SerializedName("betType") val betType: SpinAndWinBetType,
    @SerializedName("betSum") val betSum: Double
)
