/*
 * Stateless singleton that turns FragmentCouponBinding.bind into a (View) to binding function.
 */
package org.melvorix.coupon.impl.coupon.presentation

import android.view.View
import com.melvorix.coupon.impl.databinding.FragmentCouponBinding

/** Binds [FragmentCouponBinding] to the given view. */
object CouponFragmentViewBinding2 : (View) -> FragmentCouponBinding
{
  // The generated bind throws if the view lacks a required child ID.
  override operator fun invoke(p0: View): FragmentCouponBinding = FragmentCouponBinding.bind(p0)
}
