package com.melvorix.settings.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The settings screen, opened from the menu's toolbar. */
class MainSettingsScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MainSettingsFragment.getInstance()
}
