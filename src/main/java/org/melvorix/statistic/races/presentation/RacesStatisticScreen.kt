package org.melvorix.statistic.races.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.statistic.races.presentation.fragments.RacesStatisticFragment
import org.melvorix.ui_common.router.AppScreen

/** The statistic of the race [gameId] (the game page's races statistic entry). */
class RacesStatisticScreen(private val gameId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RacesStatisticFragment.newInstance(gameId)

    companion object {
        /** The horse racing sport: its games are races. */
        const val HORSE_RACING_SPORT_ID = 8L
    }
}
