/*
 * Callback that the all-games button delegate invokes when its row is clicked.
 */
package org.melvorix.special_event.impl.eventschedule.presentation.adapters.main.all_games_button

interface OnScheduleAllGamesClickListener {
    fun onAllGamesClick()
}
