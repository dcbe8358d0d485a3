package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The toto draw screen (the menu's toto item). */
class TotoJackpotScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TotoJackpotFragment()
}
