package o20

/** A way of taking coefficient changes while a coupon is placed, and whether the coupon has it. */
data class CouponCoefSettingsModel(val id: Int, val title: String, val selected: Boolean)
