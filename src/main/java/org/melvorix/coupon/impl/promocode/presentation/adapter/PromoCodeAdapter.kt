package org.melvorix.coupon.impl.promocode.presentation.adapter

import org.melvorix.coupon.impl.coupon.presentation.adapters.CouponCheckAdapter

/** The promo codes; a tap gives the code. */
class PromoCodeAdapter(onClick: (String) -> Unit) : CouponCheckAdapter<String>({ it }, { false }, { code, _ -> onClick(code) }) {
    fun update(promoCodes: List<String>) = submitList(promoCodes)
}
