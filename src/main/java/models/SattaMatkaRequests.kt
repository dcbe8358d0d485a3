package models

import com.google.gson.annotations.SerializedName

/** A request that names only the player's language. */
class BaseRequest(@SerializedName("lang") val lang: String)

/** A Satta Matka round: the stake on an account, the player's digit per card (-1 = none) and the chosen result positions. */
class BaseBonusRequest(
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("cards") val cards: List<Int>,
    @SerializedName("positions") val positions: List<Int>
)

/** A played round: the drawn digit per position, the coefficients, and how the stake was settled. */
class BonusResponse(
    @SerializedName("drawn") val drawn: List<Int>,
    @SerializedName("coefficients") val coefficients: List<Double>,
    @SerializedName("status") val status: String,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)
