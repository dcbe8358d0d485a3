package org.melvorix.bet_constructor.impl.team_selector.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The team chosen for a player of a game ([team] a [org.melvorix.bet_constructor.impl.core.domain.models.TeamValue] id). */
@Parcelize
data class TeamSelectorModel(val gameId: Int, val playerId: Int, val team: Int) : Parcelable
