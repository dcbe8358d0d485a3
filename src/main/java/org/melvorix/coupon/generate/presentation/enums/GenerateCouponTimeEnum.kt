package org.melvorix.coupon.generate.presentation.enums

import java.io.Serializable

/** How soon the events of a generated coupon start. */
enum class GenerateCouponTimeEnum(val hours: Int) : Serializable {
    HOUR_1(1),
    HOUR_2(2),
    HOUR_4(4),
    HOUR_6(6),
    HOUR_12(12),
    HOUR_24(24),
}
