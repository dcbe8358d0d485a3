/*
 * Lambda object that always returns the fragment it was constructed with.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import androidx.fragment.app.Fragment

internal class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
