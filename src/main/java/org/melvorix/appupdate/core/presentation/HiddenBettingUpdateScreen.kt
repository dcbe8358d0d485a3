package org.melvorix.appupdate.core.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The prompt to update the app; a required update has no "later" ([showCloseButton] false). */
class HiddenBettingUpdateScreen(private val showCloseButton: Boolean) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = HiddenBettingUpdateFragment.newInstance(showCloseButton)
}
