/*
 * Hosts a CouponFragment in couponContainer and, on first creation only, asks it to open the
 * coupon whose id came through the secondary constructor.
 */
package org.melvorix.coupon.coupon.presentation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.melvorix.coupon.impl.R
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment

/** The Coupon tab's root: it holds the bet slip and opens the coupon of a code it was given. */
class CouponVPFragment() : Fragment(R.layout.fragment_coupon_vp) {

    constructor(couponIdToOpen: String) : this() {
        // Kept in arguments so the id survives recreation, which goes through the no-argument
        // constructor.
        arguments = bundleOf(COUPON_ID to couponIdToOpen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) return
        val coupon = CouponFragment()
        // commitNow adds the child synchronously, before openCoupon is called on it.
        childFragmentManager.beginTransaction().replace(R.id.couponContainer, coupon).commitNow()
        // A null or empty id opens nothing.
        requireArguments().getString(COUPON_ID).takeUnless { it.isNullOrEmpty() }?.let(coupon::openCoupon)
    }

    private companion object {
        const val COUPON_ID = "COUPON_ID_TO_OPEN"
    }
}
