package is4

import com.google.gson.annotations.SerializedName

/** The bet: a new game with [columns] cells a row. */
class WestGoldRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("columns") val columns: Int
)

/** Asks for the unfinished game. */
class BaseBonusRequest

/** A step: the cell the player opens in the current row. */
class BonusRequest(@SerializedName("column") val column: Int)

/** Takes the money. */
class AltBonusRequest
