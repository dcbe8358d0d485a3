package screenanalytics

import android.app.Application

/** The name a special event's tab goes by, per event and host screen, as its component takes it. */
object SpecialEventScreenUtils {

    fun getScreenName(eventId: Int, hostTag: String?): String = "special_event_${eventId}_$hostTag"

    @Suppress("UNUSED_PARAMETER")
    fun getScreenSource(screenName: String, application: Application): String = screenName

    fun buildScreenName(eventId: Int, hostTag: String?): String = getScreenName(eventId, hostTag)

    fun buildScreenParams(screenName: String, application: Application): String = getScreenSource(screenName, application)
}
