/*
 * Turns team-name clicks from the transfer list into navigation to a team screen, using the
 * sub-sport id given when the view model was built.
 */
package org.melvorix.cyber.section.impl.transferplayer.presentation

import navigation.CyberGamesNavigator
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import testing.TestRepository

class PlayerTransferViewModel(
    private val cyberGamesNavigator: CyberGamesNavigator,
    private val subSportId: Long,
    private val testRepository: TestRepository
) : BaseViewModel() {
    fun onTeamNameClick(teamId: Long, teamName: String) {
        // A teamId of 0 causes no navigation.
        if (teamId != 0L) {
            // Team navigation is only handled for sub-sport 1.
            if (subSportId == 1L) {
                cyberGamesNavigator.navigateToTeam(
                    subSportId,
                    teamId,
                    teamName
                )
            }
        }
    }
}
