/*
 * Router screen that passes couponIdToOpen to the CouponVPFragment constructor and answers false
 * to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.coupon.coupon.presentation.CouponVPFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * couponIdToOpen defaults to an empty string when the caller gives no id.
 */
class CouponVPScreen(val couponIdToOpen: String = "") : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    override fun createFragment(factory: FragmentFactory): Fragment {
        return CouponVPFragment(couponIdToOpen)
    }
}
