/*
 * Lambda-friendly callback invoked when the team-filter row is tapped.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.teams.filter

fun interface ScheduleTeamFilterClickListener {
    fun onClick()
}
