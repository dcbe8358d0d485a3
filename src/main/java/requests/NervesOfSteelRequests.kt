package requests

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.LuckyWheelBonusType

/** Nerves of Steel's requests; [gameId] carries the whence. */
class ActionRequest(
    @SerializedName("actionNumber") val actionNumber: Int,
    @SerializedName("lng") val lng: String,
    @SerializedName("gameId") val gameId: Int
)

/** A cell of the field as [y, x]. */
class CellSelectionRequest(
    @SerializedName("actionNumber") val actionNumber: Int,
    @SerializedName("lng") val lng: String,
    @SerializedName("gameId") val gameId: Int,
    @SerializedName("data") val data: List<Int>
)

/** [count] carries the account id. */
class BetRequest(
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("count") val count: Long,
    @SerializedName("lng") val lng: String,
    @SerializedName("gameId") val gameId: Int,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("bonusType") val bonusType: LuckyWheelBonusType
)
