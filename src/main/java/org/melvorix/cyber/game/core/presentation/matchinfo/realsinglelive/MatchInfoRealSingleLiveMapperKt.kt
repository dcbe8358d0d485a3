/*
 * Maps a MatchInfo to the live single-line UI model, copying its fields and marking extra info as
 * present whenever extraInfo is non-empty.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.realsinglelive

import matchdata.MatchInfo
import matchinfo.MatchInfoModels

fun MatchInfo.mapToUiModel() = MatchInfoModels.RealSingleLive(
    champName = this.champName,
    subChampName = this.subChampName,
    gameName = this.gameName,
    score = this.score,
    cybStatus = this.cybStatus,
    extraInfo = this.extraInfo,
    hasExtraInfo = this.extraInfo.isNotEmpty()
)
