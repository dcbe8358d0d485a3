package org.melvorix.statistic.team.impl.team_future_match.presentation.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The upcoming games of the teams of the game [gameId] (the game page's statistic entry). */
class TeamFeatureMatchScreen(private val gameId: String, private val sportId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TeamFeatureMatchFragment.newInstance(gameId, sportId)
}
