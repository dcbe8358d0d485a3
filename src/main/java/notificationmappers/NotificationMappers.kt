package notificationmappers

import org.melvorix.client1.R
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo.NotificationInfoType
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.GameSubscriptionSettingsScreenUiModel
import resourcemanager.ResourceManager

/**
 * The screen's switches: the whole match (on when every event of the match and its periods is),
 * then for the match and each period its "all events" switch followed by one per event.
 */
fun GameSubscriptionSettingsScreenUiModel.toNotificationInfoList(resourceManager: ResourceManager, live: Boolean): List<NotificationInfo> {
    val games = listOf(game) + subGames
    val allTitle = if (live) R.string.game_notifications_all_live else R.string.game_notifications_all_line
    return buildList {
        add(
            NotificationInfo(
                NotificationInfoType.CONTENT_ALL_PERIOD_NOTIFICATIONS, game.id, 0, resourceManager.getString(allTitle),
                games.all { subscription -> subscription.events.all { it.checked } },
            )
        )
        games.forEach { subscription ->
            add(NotificationInfo(NotificationInfoType.CONTENT_ALL_NOTIFICATIONS, subscription.id, 0, subscription.name, subscription.events.all { it.checked }))
            subscription.events.forEach { event ->
                add(NotificationInfo(NotificationInfoType.CONTENT_NOTIFICATION, subscription.id, event.id, event.name, event.checked))
            }
        }
    }
}
