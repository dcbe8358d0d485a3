package formatters

import com.melvorix.onexcore.utils.DateFormatter
import gamedetails.GameDetailsModel
import resources.ResourceManager
import uiresources.StringResources

/** The start of a synthetic game, or its period and timer once it runs. */
fun GameDetailsModel.buildTimeDescription(withDate: Boolean, hourFormat: Boolean, universal: Boolean): String = when {
    timeBeforeStart() > 0 && withDate -> DateFormatter.formatDate(startTime(), hourFormat)
    timer().isRunning() && universal -> lastPeriod()
    else -> ""
}

/** The game's round of the championship, as extra info. */
fun GameDetailsModel.buildExtraInfo(resourceManager: ResourceManager): String =
    if (champName().isEmpty()) "" else resourceManager.getString(StringResources.cyber_game_virtual_champ, champName())

/** No time left before the start. */
fun isTimeUp(timeBeforeStart: Long): Boolean = timeBeforeStart <= 0

/** A game whose timer counts down (the time left of the period). */
fun GameDetailsModel.hasDescendingTimer(): Boolean = timer().descending()
