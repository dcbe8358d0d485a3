/*
 * Describes one row of a two-team statistics comparison: the stat name, each side's text, whether
 * only one side has a value, layout weights and background drawables. A shared DiffUtil callback
 * matches rows by name, compares them by full data equality, and passes the new item as the change
 * payload.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.shortinfo

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil

data class ShortInfoUiItem(
    val name: String,
    val teamOneStat: String,
    val teamTwoStat: String,
    val justTeamOneStatExist: Boolean,
    val justTeamTwoStatExist: Boolean,
    val weightTeamOneView: Float,
    val weightTeamTwoView: Float,
    @DrawableRes val teamOneViewBackgroundId: Int,
    @DrawableRes val teamTwoViewBackgroundId: Int,
) {
    sealed class ShortInfoChange {
        data class StateChanged(val shortInfoUiItem: ShortInfoUiItem) : ShortInfoChange()
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ShortInfoUiItem>() {
            override fun areItemsTheSame(
                oldItem: ShortInfoUiItem,
                newItem: ShortInfoUiItem
            ): Boolean {
                // Rows match on name alone, so a row whose stats change keeps its place and is
                // updated rather than removed and reinserted.
                return newItem.name == oldItem.name
            }

            override fun areContentsTheSame(
                oldItem: ShortInfoUiItem,
                newItem: ShortInfoUiItem
            ): Boolean {
                // Data class equality compares all nine properties, so a change such as weights
                // going from 0.6/0.4 to 0.5/0.5 triggers a rebind.
                return newItem == oldItem
            }

            // The payload always carries the new item as a single state change.
            override fun getChangePayload(
                oldItem: ShortInfoUiItem,
                newItem: ShortInfoUiItem
            ): Set<ShortInfoUiItem.ShortInfoChange> {
                return linkedSetOf(ShortInfoUiItem.ShortInfoChange.StateChanged(newItem))
            }
        }
    }

}
