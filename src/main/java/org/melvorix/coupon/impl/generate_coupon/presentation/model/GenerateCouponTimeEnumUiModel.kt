package org.melvorix.coupon.impl.generate_coupon.presentation.model

/** How soon the events of a generated coupon start, as the time picker lists it. */
enum class GenerateCouponTimeEnumUiModel(val hours: Int) {
    HOUR_1(1),
    HOUR_2(2),
    HOUR_4(4),
    HOUR_6(6),
    HOUR_12(12),
    HOUR_24(24),
}
