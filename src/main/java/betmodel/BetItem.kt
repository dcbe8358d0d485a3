package betmodel

/** A stake against the money of the account it is taken from. */
data class BetItem(val sum: Double, val money: Double)
