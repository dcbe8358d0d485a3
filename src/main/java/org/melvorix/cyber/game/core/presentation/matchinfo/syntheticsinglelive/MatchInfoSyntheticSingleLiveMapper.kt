/*
 * Maps a game details model to the positional SingleLiveModel for a running match. It carries the
 * timer state, the multiplier and a direction flag, which the live view uses to count up or down.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsinglelive

import com.melvorix.onexcore.utils.DateUtils
import formatters.buildTimeDescription
import formatters.hasDescendingTimer
import gamedetails.GameDetailsModel
import matchinfo.MatchInfoModels

internal fun GameDetailsModel.toSingleLiveModel(
    universal: Boolean,
    hourFormat: Boolean,
    timeMultiplier: Int
): MatchInfoModels.SingleLiveModel {
    val timeDescriptionText = this.buildTimeDescription(
        true,
        hourFormat,
        universal
    )

    // The timer value is treated as seconds and turned into milliseconds, so 90 becomes 90000.
    return MatchInfoModels.SingleLiveModel(
        this.id(),
        this.lastPeriod(),
        this.firstOpponentId(),
        this.secondOpponentId(),
        this.score(),
        timeDescriptionText,
        timeDescriptionText.isNotEmpty(),
        DateUtils.TimeUnits.Seconds.toMillis(this.timer().time()),
        this.timer().isRunning(),
        timeMultiplier,
        this.hasDescendingTimer()
    )
}
