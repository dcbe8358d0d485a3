package couponmanager

/** Places the bets of the coupon. */
interface CouponMakeBetManager
