package org.melvorix.cyber.section.api.teamdetails.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.cyber.section.impl.teamdetails.root_container.presentation.TeamDetailsMainFragment
import org.melvorix.ui_common.router.AppScreen

/** A cyber team's page: its events, information and lineup tabs ([subSportId]: the discipline, e.g. 1). */
class CyberTeamScreen(
    private val subSportId: Long,
    private val teamId: Long,
    private val teamName: String,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment =
        TeamDetailsMainFragment.newInstance(TeamDetailsParams(teamId, subSportId, teamName))
}
