package request

import com.google.gson.annotations.SerializedName

class AppleFortuneBetRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** The apple the player picks in the current row. */
class AppleFortuneBonusStepRequest(@SerializedName("column") val column: Int)

class AppleFortuneTakeBonusRequest

class AppleFortunePlayBonusRequest
