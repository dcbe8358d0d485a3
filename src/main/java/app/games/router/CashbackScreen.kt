/*
 * Router screen that builds a new CashbackFragment each time, without using the given fragment
 * factory.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.feature.cashback.presentation.fragments.CashbackFragment
import org.melvorix.ui_common.router.AppScreen

/** The games cashback. */
class CashbackScreen : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment = CashbackFragment()
}
