package org.melvorix.kamikaze.data

import com.google.gson.annotations.SerializedName

class KamikazeBetRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long
)

/** The cell the player opens at the current point. */
class KamikazeStepRequest(@SerializedName("column") val column: Int)

class KamikazeRequest
