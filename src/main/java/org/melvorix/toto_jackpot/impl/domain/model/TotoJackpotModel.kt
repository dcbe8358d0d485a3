package org.melvorix.toto_jackpot.impl.domain.model

/** The current toto draw: its matches, the jackpot and the picture of the draw. */
data class TotoJackpotModel(
    val id: Long,
    val title: String,
    val jackpot: Double,
    val start: Long,
    val minBet: Double,
    val open: Boolean,
    val imageSource: String,
    val imageId: Long,
    val imageFormat: String,
    val matches: List<TotoMatchModel>,
)

data class TotoMatchModel(val number: Int, val champ: String, val teamOne: String, val teamTwo: String, val start: Long)

/** A placed toto bet: its number, how many variants it covers, and the balance left. */
data class TotoBetResultModel(val betId: String, val variants: Long, val sum: Double, val balance: Double, val currency: String)
