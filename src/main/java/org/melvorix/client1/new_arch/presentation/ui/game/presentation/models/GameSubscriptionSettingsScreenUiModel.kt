package org.melvorix.client1.new_arch.presentation.ui.game.presentation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A match's subscriptions as the screen changes them: the match and its periods, each with its events' switches. */
@Parcelize
data class GameSubscriptionSettingsScreenUiModel(
    val game: GameSubscriptionUiModel,
    val subGames: List<GameSubscriptionUiModel>,
) : Parcelable {

    /** Any event of the match or of a period is on. */
    val hasSubscriptions: Boolean
        get() = (listOf(game) + subGames).any { subscription -> subscription.events.any { it.checked } }

    fun deepCopy(): GameSubscriptionSettingsScreenUiModel = copy(game = game.deepCopy(), subGames = subGames.map { it.deepCopy() })
}

@Parcelize
data class GameSubscriptionUiModel(val id: Long, val name: String, val events: List<SubscriptionEventUiModel>) : Parcelable {
    fun deepCopy(): GameSubscriptionUiModel = copy(events = events.map { it.copy() })
}

@Parcelize
data class SubscriptionEventUiModel(val id: Int, val name: String, var checked: Boolean) : Parcelable
