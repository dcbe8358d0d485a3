package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The players statistic of the cricket game [gameId] (the game page's statistic entry). */
class PlayersStatisticCricketScreen(private val gameId: String, private val sportId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = PlayersStatisticCricketFragment.newInstance(gameId, sportId)
}
