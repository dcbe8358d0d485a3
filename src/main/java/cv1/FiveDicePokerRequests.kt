package cv1

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.LuckyWheelBonusType

/** Five Dice Poker's bet: the stake on the account, with the bonus it plays on. */
class BonusBetRequest(
    @SerializedName("userId") val userId: Long,
    @SerializedName("bonusId") val bonusId: Long,
    @SerializedName("bonusType") val bonusType: LuckyWheelBonusType,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("accountId") val accountId: Long,
    @SerializedName("activeIdNew") val activeIdNew: Int,
    @SerializedName("language") val language: String
)

/** The dice the player keeps (their indexes); the others are rolled again. */
class ChoiceRequest(
    @SerializedName("activeId") val activeId: Int,
    @SerializedName("language") val language: String,
    @SerializedName("userChoice") val userChoice: List<Int>
)
