/*
 * A navigation screen that opens the coupon editor for a given bet id.
 */
package org.melvorix.bethistory.edit_coupon.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The editor of a placed coupon. */
class EditCouponScreen(private val betId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = EditCouponFragment.newInstance(betId)
}
