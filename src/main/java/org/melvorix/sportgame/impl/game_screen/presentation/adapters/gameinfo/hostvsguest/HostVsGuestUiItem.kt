/*
 * Holds the display data for one host-versus-guest row, along with the comparison callback the
 * adapter uses when the list changes.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest

import androidx.recyclerview.widget.DiffUtil
import com.melvorix.onexcore.utils.DateUtils

data class HostVsGuestUiItem(
    val oneTeamName: String,
    val oneTeamImageUrl: String,
    val twoTeamName: String,
    val twoTeamImageUrl: String,
    val score: String,
    val startMatchDate: DateUtils.Time.Timestamp
) {

    companion object {

        val diffCallback: DiffUtil.ItemCallback<HostVsGuestUiItem> = object : DiffUtil.ItemCallback<HostVsGuestUiItem>() {
            override fun areContentsTheSame(
                oldItem: HostVsGuestUiItem,
                newItem: HostVsGuestUiItem
            ): Boolean {
                // Returns true only when all six fields match, so a changed name, URL, score or
                // start time marks the item as different.
                return newItem == oldItem
            }

            override fun areItemsTheSame(
                oldItem: HostVsGuestUiItem,
                newItem: HostVsGuestUiItem
            ): Boolean {
                // Data classes are final, so this always returns true for two HostVsGuestUiItem
                // values.
                return oldItem::class.java == newItem::class.java
            }
        }
    }
}
