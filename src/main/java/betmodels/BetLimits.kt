package betmodels

/** The stake limits of a bet. */
data class BetLimits(val minBet: Double, val maxBet: Double)
