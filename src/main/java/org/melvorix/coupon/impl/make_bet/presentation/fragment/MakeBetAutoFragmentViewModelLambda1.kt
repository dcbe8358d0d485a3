/*
 * Exposes a fixed Fragment as a () -> Fragment function that returns it on every call.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.fragment.app.Fragment

class MakeBetAutoFragmentViewModelLambda1(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
