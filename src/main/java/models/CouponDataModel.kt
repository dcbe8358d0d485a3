package models

import org.melvorix.betting.core.coupon.models.CouponEventModel

/** A generated coupon: its events, total coefficient, the stake it was made for and its possible win. */
data class CouponDataModel(
    val events: List<CouponEventModel>,
    val totalCoef: Double,
    val betSum: Double,
    val possibleWin: Double,
)
