package org.melvorix.cyber.game.betting.impl.presentation.markets.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The markets of game [gameId] under the title [name]. */
@Parcelize
data class BettingMarketsScreenParams(
    val name: String,
    val gameId: Long,
    val sportId: Long,
    val sportsGroupId: Long,
    val subSource: String,
    val sectionId: Long,
) : Parcelable
