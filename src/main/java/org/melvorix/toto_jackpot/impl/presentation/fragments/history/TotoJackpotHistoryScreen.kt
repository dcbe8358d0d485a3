/*
 * Opens the toto history as a new TotoJackpotHistoryFragment each time; the factory argument goes
 * unused.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The user's toto bets. */
class TotoJackpotHistoryScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TotoJackpotHistoryFragment()
}
