package kv0

/** A way to place the coupon's bet, as a segment of the bet panel; [id] is its position. */
data class BetTypeModel(val id: Int, val nameResId: Int)
