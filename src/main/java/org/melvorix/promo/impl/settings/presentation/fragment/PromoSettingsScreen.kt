package org.melvorix.promo.impl.settings.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The promo page (menu "Promo"): promo shop, promo-code check, bonuses; [bonusGameId] 0 = none. */
class PromoSettingsScreen(private val bonusGameId: Long = 0) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PromoSettingsFragment.newInstance(bonusGameId)
}
