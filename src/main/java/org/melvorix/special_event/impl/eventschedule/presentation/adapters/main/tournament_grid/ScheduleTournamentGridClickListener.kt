/*
 * Lambda-friendly callback fired when the tournament-grid row is tapped.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.tournament_grid

fun interface ScheduleTournamentGridClickListener {
    fun onClick()
}
