/*
 * Navigation screen that stores the team, game and sport ids and passes them to
 * TeamSquadFragment.newInstance when a fragment is requested.
 */
package org.melvorix.statistic.team.impl.team_squad.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

public class TeamSquadScreen(
    private val teamId: String,
    private val gameId: String,
    private val sportId: Long
) : FragmentScreen {

    override fun createFragment(factory: FragmentFactory): Fragment {
        return TeamSquadFragment.newInstance(teamId, gameId, sportId)
    }
}
