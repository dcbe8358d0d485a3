/*
 * Maps a MatchSummary to the MatchInfoLineModel that MatchInfoLineView draws, deriving logo URLs,
 * texts, visibility flags, a sport-specific placeholder and a background colour. toLineModel
 * relies on isEligibleForDisplay and cyberGameSubSportBackground for two of its values.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.line

import com.melvorix.onexcore.Sport
import com.melvorix.onexcore.utils.DateFormatter
import com.melvorix.onexcore.utils.SportPlaceholders
import entities.MatchSummary
import formatters.MatchInfoFormatter
import images.ImageUrlUtils
import java.util.Calendar
import resources.ResourceManager
import matchinfo.MatchInfoModels.MatchInfoLineModel
import org.melvorix.cyber.game.core.R
import org.melvorix.cyber.game.core.presentation.FavoriteState
import resources.ColorRes
import resources.DrawableResources

fun MatchSummary.toLineModel(
    universal: Boolean,
    hourFormat: Boolean,
    synthetic: Boolean,
    resourceManager: ResourceManager,
    favorite: FavoriteState,
    isSearching: Boolean,
) = MatchInfoLineModel(
    firstTeamId,
    secondTeamId,
    sportId,
    subSportId,
    ImageUrlUtils.getTeamLogoUrl(firstTeamImages.firstOrNull().orEmpty(), firstTeamId),
    ImageUrlUtils.getTeamLogoUrl(secondTeamImages.firstOrNull().orEmpty(), secondTeamId),
    MatchInfoFormatter.getImageCropType(this),
    favorite.firstTeamSelected,
    favorite.secondTeamSelected,
    MatchInfoFormatter.formatGameInfo(this, synthetic, hourFormat, universal),
    DateFormatter.getDate(startTime),
    MatchInfoFormatter.formatDescription(this, resourceManager),
    isEligibleForDisplay(universal, isSearching),
    startTime > 0 && !MatchInfoFormatter.isStartTimeActual(startTime) && !isSearching &&
        Calendar.getInstance().time.time < DateFormatter.Time.Seconds.toMillis(startTime),
    startTime > 0 && !isSearching &&
        Calendar.getInstance().time.time < DateFormatter.Time.Seconds.toMillis(startTime),
    firstTeamName,
    secondTeamName,
    favorite.enabled,
    if (SportPlaceholders.getPlayerSportIds().contains(sportId)) DrawableResources.ic_player_placeholder else DrawableResources.icon_globe_new,
    cyberGameSubSportBackground(subSportId),
)

/**
 * An empty statusText or an active search always gives false. Only non-universal mode also
 * requires isStartTimeActual(startTime).
 */
fun MatchSummary.isEligibleForDisplay(universal: Boolean, isSearching: Boolean) = if (universal) {
    statusText.isNotEmpty() && !isSearching
} else {
    statusText.isNotEmpty() && !isSearching && MatchInfoFormatter.isStartTimeActual(startTime)
}

/**
 * CS2 and DOTA2 sub-sports get their own backgrounds, and every other id, including unknown ones,
 * falls back to primary_color_50_light.
 */
fun cyberGameSubSportBackground(subSportId: Long) = when (subSportId) {
    Sport.CS2.subSportId -> ColorRes.cs2_favorite_bg
    Sport.DOTA2.subSportId -> R.color.cyber_dota_bg
    else -> ColorRes.primary_color_50_light
}
