package org.melvorix.sportgame.impl.markets_settings.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The markets settings of the game pages. */
class MarketsSettingsScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MarketsSettingsFragment()
}
