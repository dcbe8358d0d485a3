/*
 * Holds one info row's title, value and background drawable id, which the player info field
 * adapter delegate displays.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.playerinfo

import androidx.annotation.DrawableRes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

data class PlayerInfoFieldUiModel(
    val title: String,
    val value: String,
    @DrawableRes val background: Int,
) : AdapterItem
