/*
 * Maps a game details model to the positional SingleLineModel for a match that has not started. It
 * builds the time text once and uses it both as the text and, through its emptiness, as that
 * text's visibility flag.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsingleline

import com.melvorix.onexcore.utils.DateUtils
import formatters.buildExtraInfo
import formatters.buildTimeDescription
import formatters.isTimeUp
import gamedetails.GameDetailsModel
import matchinfo.MatchInfoModels
import resources.ResourceManager

internal fun GameDetailsModel.toSingleLineModel(
    universal: Boolean,
    hourFormat: Boolean,
    resourceManager: ResourceManager
): MatchInfoModels.SingleLineModel {
    val timeDescriptionText = this.buildTimeDescription(
        true,
        hourFormat,
        universal
    )

    // Both flags after the time value need timeBeforeStart above zero. A start time that isTimeUp
    // reports as up keeps the final flag true but clears the one before the extra info.
    return MatchInfoModels.SingleLineModel(
        this.id(),
        this.lastPeriod(),
        this.firstOpponentId(),
        this.secondOpponentId(),
        this.score(),
        timeDescriptionText,
        timeDescriptionText.isNotEmpty(),
        DateUtils.toMilliseconds(this.timeBeforeStart()),
        this.timeBeforeStart() > 0 && !isTimeUp(this.timeBeforeStart()),
        this.buildExtraInfo(resourceManager),
        this.timeBeforeStart() > 0
    )
}
