package requests

import com.google.gson.annotations.SerializedName

class DragonsGoldBetRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** Asks for the unfinished game. */
class DragonsGoldGameRequest

/** The cell the player opens in the current row. */
class DragonsGoldStepRequest(@SerializedName("column") val column: Int)

class DragonsGoldTakeRequest
