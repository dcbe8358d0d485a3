package org.melvorix.playersduel.impl.presentation.dialog.teambuilder.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.melvorix.playersduel.impl.presentation.model.PlayerModel

/** The team builder's input: which duel team it builds, the players it may take, the ids it holds now. */
@Parcelize
data class DuelBuilderParams(
    val firstTeam: Boolean,
    val players: List<PlayerModel>,
    val selectedIds: List<Long>,
) : Parcelable
