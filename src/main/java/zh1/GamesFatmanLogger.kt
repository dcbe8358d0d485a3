package zh1

import javax.inject.Inject
import org.melvorix.ui_common.utils.AppLogger

/** Event log of taps on games (stand-in: written to the app log). */
class GamesFatmanLogger @Inject constructor() {
    fun logClick(screenName: String, eventId: String, categoryId: Long, subCategoryId: Long, skMasterId: String) =
        AppLogger.log("fatman: $screenName game_click event=$eventId category=$categoryId sub=$subCategoryId master=$skMasterId")
}
