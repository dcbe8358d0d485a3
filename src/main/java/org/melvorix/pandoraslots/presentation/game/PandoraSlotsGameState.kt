package org.melvorix.pandoraslots.presentation.game

import com.google.gson.annotations.SerializedName
import org.melvorix.pandoraslots.data.PandoraSlotsResponse

/** A winning line: its number, the symbol three times on it, and what it paid. */
class PandoraSlotsCombination(
    @SerializedName("line") val line: Int,
    @SerializedName("symbol") val symbol: Int,
    @SerializedName("winSum") val winSum: Double
)

/** The player's lines and coins per line, the coin's value (the bet), and the round on the server. */
class PandoraSlotsGameState {
    var coinSteps: List<Int> = listOf(1)
    var maxLines = 1
    var coinIndex = 0
    var lineCount = 1
    var coinValue = 0.0
    var accountId = 0L
    var round: PandoraSlotsResponse? = null

    fun coins(): Int = coinSteps[coinIndex]

    fun lines(): Int = lineCount

    fun stake(): Double = coinValue * lines() * coins()
}
