package org.melvorix.statistic.lastgames.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The last games of the teams of the sport game [gameId] (the game page's statistic entry). */
class LastGamesScreen(private val gameId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = LastGamesFragment.newInstance(gameId)
}
