package org.melvorix.playersduel.impl.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A player of the game, with the name of the team he plays for. */
@Parcelize
data class PlayerModel(val id: Long, val name: String, val teamName: String) : Parcelable
