package org.melvorix.client1.new_arch.presentation.ui.game.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One switch of the game's notification list: the switch for the game (or one of its periods) [gameId]'s event [eventId]. */
@Parcelize
data class NotificationInfo(
    val type: NotificationInfoType,
    val gameId: Long,
    val eventId: Int,
    val title: String,
    val checked: Boolean,
) : Parcelable {

    enum class NotificationInfoType {
        /** Every event of the match and of all its periods. */
        CONTENT_ALL_PERIOD_NOTIFICATIONS,

        /** Every event of one game or period. */
        CONTENT_ALL_NOTIFICATIONS,

        /** One event of one game or period. */
        CONTENT_NOTIFICATION,
    }
}
