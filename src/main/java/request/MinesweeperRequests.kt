package request

import com.google.gson.annotations.SerializedName

/** Minesweeper's bet. */
class BonusRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** The cell the player opens in the current row. */
class BonusRequestOne(@SerializedName("column") val column: Int)

/** Takes the money. */
class BonusRequestTwo

/** Asks for the unfinished game. */
class BonusRequestThree
