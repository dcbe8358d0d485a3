package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The wins and losses of the tennis player [playerId] (the game page's statistic entry, for the game's first player). */
class WinsAndLossesScreen(private val playerId: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = WinsAndLossesFragment.newInstance(playerId)
}
