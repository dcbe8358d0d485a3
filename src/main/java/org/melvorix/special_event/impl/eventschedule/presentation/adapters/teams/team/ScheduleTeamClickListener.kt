package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.team

/** The tap on a team of the schedule's teams strip. */
interface ScheduleTeamClickListener {
    fun onTeamClick(teamClId: Int, teamId: String, teamName: String)
}
