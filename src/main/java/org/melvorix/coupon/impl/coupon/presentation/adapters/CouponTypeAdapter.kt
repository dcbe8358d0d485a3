package org.melvorix.coupon.impl.coupon.presentation.adapters

import org.melvorix.coupon.impl.coupon.presentation.models.CouponTypeUiModel

/** The coupon types to pick from; a tap gives the type's position. */
class CouponTypeAdapter(onClick: (Int) -> Unit) :
    CouponCheckAdapter<CouponTypeUiModel>({ it.title }, { it.selected }, { _, position -> onClick(position) })
