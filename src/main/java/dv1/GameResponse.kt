package dv1

import com.google.gson.annotations.SerializedName
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.five_dice_poker.domain.models.PokerCombinationType

/**
 * A Five Dice Poker game as the server has it: the dice (0..5 for one to six pips), the combinations, the player's
 * dice outside theirs; [status] is null until the re-roll settles the game.
 */
class GameResponse(
    @SerializedName("activeId") val activeId: Int,
    @SerializedName("userDice") val userDice: List<Int>,
    @SerializedName("botDice") val botDice: List<Int>,
    @SerializedName("userCombination") val userCombination: PokerCombinationType,
    @SerializedName("botCombination") val botCombination: PokerCombinationType,
    @SerializedName("noCombinationIndexes") val noCombinationIndexes: List<Int>,
    @SerializedName("status") val status: StatusBetEnum?,
    @SerializedName("betSum") val betSum: Double,
    @SerializedName("winSum") val winSum: Double,
    @SerializedName("newBalance") val newBalance: Double
)
