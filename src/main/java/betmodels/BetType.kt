package betmodels

/** A tab of the make-bet sheet: its position [id] and title. */
data class BetType(val id: Int, val titleResId: Int)
