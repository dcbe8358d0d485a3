package notificationsettings

import javax.inject.Inject
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo
import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo.NotificationInfoType
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.GameSubscriptionSettingsScreenUiModel

/** Turns the events [item] stands for on or off in [settings]: all of the match, all of one game or period, or one event. */
class SetCheckedItemsUseCase @Inject constructor() {
    operator fun invoke(settings: GameSubscriptionSettingsScreenUiModel, item: NotificationInfo, checked: Boolean) {
        val games = (listOf(settings.game) + settings.subGames)
            .filter { item.type == NotificationInfoType.CONTENT_ALL_PERIOD_NOTIFICATIONS || it.id == item.gameId }
        games.flatMap { it.events }
            .filter { item.type != NotificationInfoType.CONTENT_NOTIFICATION || it.id == item.eventId }
            .forEach { it.checked = checked }
    }
}

/** Turns every event of the match and of its periods on or off. */
class SetAllEventsCheckedUseCase @Inject constructor() {
    operator fun invoke(settings: GameSubscriptionSettingsScreenUiModel, checked: Boolean) {
        (listOf(settings.game) + settings.subGames).flatMap { it.events }.forEach { it.checked = checked }
    }
}
