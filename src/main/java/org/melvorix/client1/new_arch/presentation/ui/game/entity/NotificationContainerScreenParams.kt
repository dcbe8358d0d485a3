package org.melvorix.client1.new_arch.presentation.ui.game.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The game whose notifications the screen sets: its id, the match's name, its sport, live or not. */
@Parcelize
data class NotificationContainerScreenParams(
    val gameId: Long,
    val matchName: String,
    val sportId: Long,
    val live: Boolean,
) : Parcelable
