package org.melvorix.cyber.section.impl.transferplayer.presentation.uimodel

import java.io.Serializable
import teammodels.TeamPlayerInfo

/** What the transfers sheet shows: a player with their moves, in discipline [subSportId]. */
data class PlayerTransferModel(val subSportId: Long, val player: TeamPlayerInfo) : Serializable
