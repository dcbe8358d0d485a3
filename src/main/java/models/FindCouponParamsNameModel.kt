package models

import java.io.Serializable

/** A kind of coupon the generator can assemble. */
data class FindCouponParamsNameModel(val id: Int, val name: String) : Serializable
