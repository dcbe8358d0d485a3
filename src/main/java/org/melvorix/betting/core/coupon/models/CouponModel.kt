package org.melvorix.betting.core.coupon.models

/** The kinds of coupon; [SYSTEM] pays every set of all its blocks but one. */
enum class CouponTypeModel {
    SINGLE,
    EXPRESS,
    SYSTEM,
}

/** An event in the coupon with the outcome chosen and the block it belongs to. */
data class CouponEventModel(val game: SingleBetGame, val bet: SimpleBetZip, val blockId: Int)

/**
 * The user's coupon as the server keeps it. [totalCoef] pays the whole stake (possible win =
 * stake x totalCoef); [stakes] is how many stakes a bet takes (one per event for singles);
 * [bonusPercent] of the net win is added as an express bonus.
 */
data class CouponModel(
    val type: CouponTypeModel = CouponTypeModel.SINGLE,
    val types: List<CouponTypeModel> = listOf(CouponTypeModel.SINGLE),
    val events: List<CouponEventModel> = emptyList(),
    val totalCoef: Double = 0.0,
    val stakes: Int = 1,
    val minBet: Double = 0.0,
    val maxBet: Double = 0.0,
    val maxEvents: Int = 0,
    val bonusPercent: Double = 0.0,
) {
    /** Block ids in the order of their first event. */
    val blockIds: List<Int> get() = events.map { it.blockId }.distinct()

    fun isEmpty(): Boolean = events.isEmpty()
}
