/*
 * Puts two child screens into its own layout: the day's expresses in dayExpressContainer and the
 * line games in gamesContainer.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commitNow
import org.melvorix.client1.R
import org.melvorix.feed.popularclassic.dayexpress.PopularClassicDayExpressFragment
import org.melvorix.feed.popularclassic.games.PopularClassicGamesFragment
import org.melvorix.feed.presentation.models.PopularClassicGamesScreenType

/** The classic line events tab: the expresses of the day above the top events of the line. */
class PopularLineEventsFragment : Fragment(R.layout.popular_events_tab_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Children are added only on first creation. After recreation the FragmentManager restores
        // them itself, and adding them again would put in a second copy.
        if (savedInstanceState == null) {
            // commitNow adds both children at once, before onViewCreated returns, under their own
            // tags.
            childFragmentManager.commitNow {
                add(R.id.dayExpressContainer, PopularClassicDayExpressFragment.newInstance(), PopularClassicDayExpressFragment.TAG)
                add(R.id.gamesContainer, PopularClassicGamesFragment.newInstance(PopularClassicGamesScreenType.LINE), PopularClassicGamesFragment.TAG)
            }
        }
    }
}
