package navigators

/** Opens the coupon screens. */
interface CouponNavigator
