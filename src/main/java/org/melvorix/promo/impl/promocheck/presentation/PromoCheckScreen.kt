/*
 * Router destination that opens a new PromoCheckFragment each time. The factory it is given is not
 * used.
 */
package org.melvorix.promo.impl.promocheck.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The promo-code check. */
class PromoCheckScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PromoCheckFragment.newInstance()
}
