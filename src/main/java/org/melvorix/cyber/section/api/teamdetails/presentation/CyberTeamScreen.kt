package org.melvorix.cyber.section.api.teamdetails.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsTeamFragment
import org.melvorix.ui_common.router.AppScreen

/** A cyber team's page: its lineup and transfers ([subSportId]: the discipline, e.g. 1). */
class CyberTeamScreen(
    private val subSportId: Long,
    private val teamId: Long,
    private val teamName: String,
) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TeamDetailsTeamFragment.newInstance().apply {
        arguments = bundleOf(TeamDetailsParams.KEY to TeamDetailsParams(teamId, subSportId, teamName))
    }
}
