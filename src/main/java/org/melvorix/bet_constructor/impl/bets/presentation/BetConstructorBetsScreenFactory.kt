/*
 * Returns a new bets fragment from newInstance on every call to a; the FragmentFactory passed in
 * plays no part.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

internal class BetConstructorBetsScreenFactory :
    FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment {
        return BetConstructorBetsFragment.newInstance()
    }
}
