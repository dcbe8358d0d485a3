/*
 * Opens a new bonuses fragment, and the given fragment factory is not used.
 */
package org.melvorix.bonuses.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The user's bonuses. */
class BonusesScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BonusesFragment.newInstance()
}
