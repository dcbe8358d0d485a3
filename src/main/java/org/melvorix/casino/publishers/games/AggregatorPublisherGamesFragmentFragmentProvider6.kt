/*
 * Returns the fragment captured at construction, unchanged, every time it is invoked.
 */
package org.melvorix.casino.publishers.games

import androidx.fragment.app.Fragment

class AggregatorPublisherGamesFragmentFragmentProvider6(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
