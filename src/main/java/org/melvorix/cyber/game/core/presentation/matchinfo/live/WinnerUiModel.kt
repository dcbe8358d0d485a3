/*
 * Holds two lists of winner flags, one list for each team.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.live

data class WinnerUiModel(
    val firstTeamWinnerList: List<Boolean>,
    val secondTeamWinnerList: List<Boolean>
)
