package org.melvorix.bethistory.coupon_scanner.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import k5.d_2

class CouponScannerScreen : d_2 {

    /**
     * The factory argument is ignored; every call creates a fresh fragment through newInstance.
     */
    override fun a(factory: FragmentFactory): Fragment {
        return CouponScannerFragment.newInstance()
    }
}
