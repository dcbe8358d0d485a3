package org.melvorix.betting.core.coupon.models

import java.io.Serializable

/** An event of the line: its teams, championship and start time (ms). */
data class SingleBetGame(
    val id: Long,
    val sportId: Long,
    val champName: String,
    val teamOne: String,
    val teamTwo: String,
    val timeStart: Long,
) : Serializable {
    val name: String get() = "$teamOne - $teamTwo"
}
