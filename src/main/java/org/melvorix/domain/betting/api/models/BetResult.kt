package org.melvorix.domain.betting.api.models

import org.melvorix.betting.core.coupon.models.CouponTypeModel

/** A placed bet: its number, coupon type, coefficient, stake and possible win; the account's money after it. */
data class BetResult(
    val betId: String,
    val couponTypeModel: CouponTypeModel,
    val coefficient: Double,
    val betSum: Double,
    val possibleWin: Double,
    val balance: Double,
    val balanceId: Long,
    val currency: String,
    val betMode: BetMode,
)
