/*
 * Builds the single-line UI model from a MatchInfo by copying its descriptive fields and adding
 * time display state. The time description shows only when the start time is positive and not yet
 * passed. The timer shows whenever the start time is positive. formatTimeBeforeGame turns the time
 * left before start into a label through a resource lookup.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.realsingleline

import com.melvorix.onexcore.utils.DateFormatter
import java.util.concurrent.TimeUnit
import matchdata.MatchInfo
import matchinfo.MatchInfoModels
import matchtime.MatchTimeUtils
import resources.ResourceManager
import uiresources.StringResources

fun MatchInfo.mapToUiModel(resourceManager: ResourceManager, hourFormat: Boolean): MatchInfoModels.RealSingleLine = MatchInfoModels.RealSingleLine(
    champName = this.champName,
    subChampName = this.subChampName,
    gameName = this.gameName,
    score = this.score,
    cybStatus = this.cybStatus,
    timeDescription = DateFormatter.formatTime(this.startTime),
    hasTimeDescription = this.startTime > 0 && !MatchTimeUtils.isTimePassed(this.startTime),
    timeBeforeGame = this.formatTimeBeforeGame(resourceManager, hourFormat),
    hasTimer = this.startTime > 0
)

fun MatchInfo.formatTimeBeforeGame(resourceManager: ResourceManager, hourFormat: Boolean): String {
    val date = MatchTimeUtils.formatStartDate(this, false, hourFormat, false)
    val diff = DateFormatter.Time.Seconds.toMillis(this.timeBeforeStart)
    // Example: a diff of 93,784,000 ms gives 1 day, leaving 7,384,000 ms, then 2 hours, leaving
    // 184,000 ms, then 3 minutes; leftover seconds are dropped.
    val days = TimeUnit.MILLISECONDS.toDays(diff)
    val remainedHours = diff - TimeUnit.DAYS.toMillis(days)
    val hours = TimeUnit.MILLISECONDS.toHours(remainedHours)
    val remainedMinutes = remainedHours - TimeUnit.HOURS.toMillis(hours)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(remainedMinutes)
    TimeUnit.MINUTES.toMillis(minutes)
    // Only with at least one whole day left does the label carry the start date and padded counts;
    // otherwise a fixed string is used.
    return (
        if (days > 0) {
            resourceManager.getString(
                StringResources.time_before_single_game_with_date,
                date,
                days.toString().padStart(MatchTimeUtils.getDaysPadLength(days), '0'),
                hours.toString().padStart(2, '0'),
                minutes.toString().padStart(2, '0')
            )
        } else {
            resourceManager.getString(StringResources.time_before_game)
        }
        )
}
