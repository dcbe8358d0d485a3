/*
 * Returns the same fragment on every call, so it fits wherever a fragment-producing lambda is
 * expected.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.fragment.app.Fragment

/**
 * Supplies the [Fragment] itself as the owner of its view models.
 */
internal class TotoJackpotFragmentFragmentProducer(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
