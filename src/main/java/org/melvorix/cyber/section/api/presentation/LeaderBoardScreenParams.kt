package org.melvorix.cyber.section.api.presentation

import java.io.Serializable

/** Which discipline's leaderboard the page opens on ([subSportId], e.g. 1: CS2). */
data class LeaderBoardScreenParams(val subSportId: Long) : Serializable
