/*
 * Supplies the same captured fragment on every call, as a () -> Fragment function.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.fragment.app.Fragment

class ViewModelFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
