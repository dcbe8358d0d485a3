package org.melvorix.bethistory.coupon_scanner.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

class CouponScannerScreen : FragmentScreen {

    /**
     * The factory argument is ignored; every call creates a fresh fragment through create.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return CouponScannerFragment.create()
    }
}
