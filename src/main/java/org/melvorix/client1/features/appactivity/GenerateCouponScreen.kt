/*
 * Router screen with no state that returns a new GenerateCouponFragment and answers false to the
 * back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.coupon.generate.presentation.GenerateCouponFragment
import org.melvorix.ui_common.router.AppScreen

class GenerateCouponScreen() : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    /**
     * The FragmentFactory argument is unused.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return GenerateCouponFragment()
    }
}
