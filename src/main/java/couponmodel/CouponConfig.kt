package couponmodel

/** What money texts of the bet panel are written in. */
data class CouponConfig(val currency: String)
