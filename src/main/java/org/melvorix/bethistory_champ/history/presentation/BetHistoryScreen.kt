package org.melvorix.bethistory_champ.history.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The History tab's root screen: the user's placed bets. */
class BetHistoryScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BetHistoryFragment()
}
