/*
 * Gives the Cicerone router a screen that builds a new results fragment each time it is opened,
 * without using the supplied FragmentFactory.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

class PlayersStatisticCricketResultsFragmentFactory : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment =
        PlayersStatisticCricketResultsFragment.newInstance()
}
