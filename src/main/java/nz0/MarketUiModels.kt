package nz0

/** An outcome of a market: [name] at [coef]. */
data class MarketUiModel(
    val betId: Long,
    val marketId: Long,
    val marketTitle: String,
    val name: String,
    val coef: Double,
)

/** A market's title row; its outcomes show while [expanded]. */
data class MarketHeaderUiModel(val marketId: Long, val title: String, val expanded: Boolean)
