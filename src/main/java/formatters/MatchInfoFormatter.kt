package formatters

import com.melvorix.onexcore.utils.DateFormatter
import com.melvorix.onexcore.utils.SportPlaceholders
import entities.MatchSummary
import imaging.ImageTransformation
import resources.ResourceManager
import uiresources.StringResources

/** Texts of the match-info line card. */
object MatchInfoFormatter {

    /** Players' photos are cut round, team logos kept whole. */
    fun getImageCropType(summary: MatchSummary): ImageTransformation =
        if (SportPlaceholders.getPlayerSportIds().contains(summary.sportId)) ImageTransformation.CircleCrop else ImageTransformation.CenterCrop

    /** The championship and the status; a universal (not cyber-styled) card shows the start day too. */
    fun formatGameInfo(summary: MatchSummary, synthetic: Boolean, hourFormat: Boolean, universal: Boolean): String {
        val parts = mutableListOf(summary.champName, summary.statusText)
        if (universal && !synthetic && summary.startTime > 0) parts += DateFormatter.formatDate(summary.startTime, hourFormat)
        return parts.filter { it.isNotEmpty() }.joinToString(". ")
    }

    /** "Start: <date>" while the start is ahead. */
    fun formatDescription(summary: MatchSummary, resourceManager: ResourceManager): String =
        if (summary.startTime <= 0) "" else resourceManager.getString(StringResources.cyber_game_start_at, DateFormatter.formatDate(summary.startTime, true))

    /** The start is known to the minute (not a placeholder day). */
    fun isStartTimeActual(startTime: Long): Boolean = startTime > 0 && startTime % 60 == 0L
}
