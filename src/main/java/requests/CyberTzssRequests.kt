package requests

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.LuckyWheelBonusType

/** Cyber TZSS's round: the stake [sum] from [accountId] on [position] (the player's call). */
class GameRequest(
    @SerializedName("bonusType") val bonusType: LuckyWheelBonusType,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("position") val position: Int,
    @SerializedName("sum") val sum: Double,
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("language") val language: String,
    @SerializedName("countryId") val countryId: Int
)
