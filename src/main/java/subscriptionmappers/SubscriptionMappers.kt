/*
 * Converts game subscription settings between the feed domain models and the settings screen's UI
 * models in both directions. The main game and every sub game are mapped field by field, along
 * with each event's id, name and checked flag. It also maps a notification switch to the name that
 * analytics uses for it.
 */
package subscriptionmappers

import org.melvorix.client1.new_arch.presentation.ui.game.data.NotificationInfo
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.GameSubscriptionSettingsScreenUiModel
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.GameSubscriptionUiModel
import org.melvorix.client1.new_arch.presentation.ui.game.presentation.models.SubscriptionEventUiModel
import org.melvorix.feed.subscriptions.domain.models.GameSubscription
import org.melvorix.feed.subscriptions.domain.models.GameSubscriptionSettings
import org.melvorix.feed.subscriptions.domain.models.SubscriptionEvent

fun GameSubscriptionSettings.toUiModel(): GameSubscriptionSettingsScreenUiModel =
    GameSubscriptionSettingsScreenUiModel(game.toUiModel(), subGames.map { it.toUiModel() })

/**
 * Inverse of toUiModel; a round trip keeps ids, names and checked flags, so flags changed on the
 * UI models carry over to the domain settings.
 */
fun GameSubscriptionSettingsScreenUiModel.toDomainModel(): GameSubscriptionSettings =
    GameSubscriptionSettings(game.toDomainModel(), subGames.map { it.toDomainModel() })

/** A switch as the analytics name it: its title. */
fun NotificationInfo.toAnalyticsModel(): String = title

private fun GameSubscription.toUiModel() =
    GameSubscriptionUiModel(id, name, events.map { SubscriptionEventUiModel(it.id, it.name, it.checked) })

private fun GameSubscriptionUiModel.toDomainModel() =
    GameSubscription(id, name, events.map { SubscriptionEvent(it.id, it.name, it.checked) })
