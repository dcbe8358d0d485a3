package org.melvorix.coupon.impl.coupon.presentation.models

/** What the coupon's actions sheet offers: save the coupon for a code, load one by code, generate one. */
enum class CouponActionType {
    SAVE,
    LOAD,
    GENERATE,
}
