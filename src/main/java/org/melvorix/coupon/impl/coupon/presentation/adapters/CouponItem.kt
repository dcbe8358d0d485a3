package org.melvorix.coupon.impl.coupon.presentation.adapters

import org.melvorix.betting.core.coupon.models.CouponEventModel

/** A row of the coupon: a block's header (system coupons) or an event. */
sealed interface CouponItem {
    data class Block(val blockId: Int, val number: Int, val coef: String) : CouponItem

    data class Event(val event: CouponEventModel, val blockNumber: Int?) : CouponItem
}
