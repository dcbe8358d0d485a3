package org.melvorix.promo.impl.promocodes.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesFragment
import org.melvorix.ui_common.router.AppScreen

/** The promo codes screen (menu entry "Promo codes"): a tab per [PromoCodesScreenType]. */
class PromoCodesScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PromoCodesFragment()
}
