/*
 * Maps each coupon type to its title string resource. The when is exhaustive, so a new
 * CouponTypeModel value stops compiling until it is added here.
 */
package coupontype

import org.melvorix.betting.core.coupon.models.CouponTypeModel
import xj.StringResources

/** The name of a coupon type. */
fun couponTypeTitleRes(type: CouponTypeModel): Int = when (type) {
    CouponTypeModel.SINGLE -> StringResources.coupon_type_single
    CouponTypeModel.EXPRESS -> StringResources.coupon_type_express
    CouponTypeModel.SYSTEM -> StringResources.coupon_type_system
}

fun CouponTypeModel.toTitleRes(): Int = couponTypeTitleRes(this)
