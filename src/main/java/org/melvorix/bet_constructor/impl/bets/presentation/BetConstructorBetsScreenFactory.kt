/*
 * Returns a new bets fragment from newInstance on every call to a; the FragmentFactory passed in
 * plays no part.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import k5.d_2

internal class BetConstructorBetsScreenFactory :
    d_2 {
    override fun a(factory: FragmentFactory): Fragment {
        return BetConstructorBetsFragment.newInstance()
    }
}
