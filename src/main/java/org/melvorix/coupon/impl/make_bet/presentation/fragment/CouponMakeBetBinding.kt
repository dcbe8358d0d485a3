/*
 * Wraps an already inflated fragment view in its generated view binding, without inflating
 * anything.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.View
import com.melvorix.coupon.impl.databinding.FragmentCouponMakeBetBinding

private fun CouponMakeBetFragment.bindCouponMakeBet(view: View): FragmentCouponMakeBetBinding =
    FragmentCouponMakeBetBinding.bind(view)
