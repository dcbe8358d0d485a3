package org.melvorix.heads_or_tails.domain.models

import org.melvorix.core.domain.StatusBetEnum

/** One toss as the server played it, and where the game stands after it. */
data class HeadsOrTailsGameModel(
    val coinSide: CoinSideModel,
    val status: StatusBetEnum,
    val mode: HeadsOrTailsGameMode,
    val betSum: Double,
    val winSum: Double,
    val newBalance: Double,
    val finished: Boolean
)
