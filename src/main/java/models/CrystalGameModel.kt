package models

import org.melvorix.core.domain.StatusBetEnum

/** Crystal's game: its rounds, the stake, the win and the balance after it. */
data class GameModel(val gameInfo: GameInfo, val betSum: Double, val winSum: Double, val newBalance: Double, val status: StatusBetEnum)

data class GameInfo(val rounds: List<Round>)

/** A row of crystals (0..3, by colour) and the multiple of the stake it paid. */
data class Round(val crystals: List<Int>, val coefficient: Double)
