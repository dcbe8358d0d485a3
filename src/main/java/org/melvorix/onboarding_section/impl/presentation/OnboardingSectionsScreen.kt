package org.melvorix.onboarding_section.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The tips list, opened from the settings' "Tips" row. */
class OnboardingSectionsScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = OnboardingSectionsFragment.newInstance()
}
