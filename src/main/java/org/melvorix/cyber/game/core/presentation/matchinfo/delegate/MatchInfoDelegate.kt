/*
 * Declares the contract for a match-info presenter: it exposes a stream of MatchInfoState and
 * takes team and match actions from the user.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.delegate

import kotlinx.coroutines.flow.Flow
import models.MatchInfoState

interface MatchInfoDelegate {

    val state: Flow<MatchInfoState>

    fun showTeamDetails(teamName: String)
    fun showMatchDetails()
    fun toggleTeamFavorite(teamName: String)
    fun clearTeamSelection()
}
