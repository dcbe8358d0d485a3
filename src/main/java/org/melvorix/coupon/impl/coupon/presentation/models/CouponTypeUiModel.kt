package org.melvorix.coupon.impl.coupon.presentation.models

import java.io.Serializable
import org.melvorix.betting.core.coupon.models.CouponTypeModel

/** A coupon type in the type picker; [selected] is the coupon's current one. */
data class CouponTypeUiModel(val type: CouponTypeModel, val title: String, val selected: Boolean) : Serializable
