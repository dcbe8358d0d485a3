/*
 * Producer that always returns the fragment it was built with.
 */
package org.melvorix.coupon.impl.coupon.presentation

import androidx.fragment.app.Fragment

class CouponFragmentViewModelsDefault1(
    private val thisViewModels: Fragment
) : () -> Fragment
{
  override operator fun invoke(): Fragment = thisViewModels

}
