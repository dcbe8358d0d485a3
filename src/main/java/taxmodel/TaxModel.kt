package taxmodel

/** The bonus (above 0) or tax (below 0) on a bet's win. */
data class TaxModel(val amount: Double)
