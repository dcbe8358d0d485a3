package requests

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.LuckyWheelBonusType

/** A call on a New Year bonus round [gameId]: the game type (and the gift picked) in [userChoice], the action and the gift. */
class BonusGameRequest(
    @SerializedName("userChoice") val userChoice: List<Int>,
    @SerializedName("actionStep") val actionStep: Int = 0,
    @SerializedName("selectedItem") val selectedItem: Int = 0,
    @SerializedName("gameId") val gameId: String,
    @SerializedName("language") val language: String,
    @SerializedName("whence") val whence: Int
)

/** A New Year bonus round bought: the stake [betSum] from [walletId], on the bonus [bonusId] of [bonusType]. */
class BonusGameBetRequest(
    @SerializedName("userChoice") val userChoice: List<Int>,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("bonusType") val bonusType: LuckyWheelBonusType,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("walletId") val walletId: Long,
    @SerializedName("language") val language: String,
    @SerializedName("whence") val whence: Int
)
