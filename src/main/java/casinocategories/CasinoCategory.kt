package casinocategories

/** A casino category card of the top screen. */
data class CasinoCategory(val id: Int, val partitionId: Int, val title: String, val imageUrl: String)
