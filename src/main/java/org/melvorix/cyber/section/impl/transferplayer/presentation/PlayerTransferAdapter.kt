/*
 * Renders the transfer list by passing each item to one of two delegates: a transfer row that gets
 * the team-name click listener, and a player-info row. DiffCallback matches transfer items by id
 * and any other items by their class. In both cases it compares contents with equals.
 */
package org.melvorix.cyber.section.impl.transferplayer.presentation

import androidx.recyclerview.widget.DiffUtil
import items.PlayerTransferItemUiModel
import listeners.PlayerTransferTeamNameClickListener
import org.melvorix.cyber.section.impl.transferplayer.presentation.delegate.playerInfoAdapterDelegate
import org.melvorix.cyber.section.impl.transferplayer.presentation.delegate.playerTransferItemDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationListAdapter

class PlayerTransferAdapter(
    playerTransferTeamNameClickListener: PlayerTransferTeamNameClickListener
) : DelegationListAdapter(DIFF_CALLBACK) {
    init {
        delegatesManager
            .addDelegate(playerTransferItemDelegate(playerTransferTeamNameClickListener))
            .addDelegate(
                playerInfoAdapterDelegate()
            )
    }

    companion object {
        /**
         * One shared callback instance serves every adapter, since it keeps no state.
         */
        private val DIFF_CALLBACK = DiffCallback()

    }

    private class DiffCallback : DiffUtil.ItemCallback<AdapterItem>() {
        override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            // For example, two transfer items with id 5 count as the same row even if other fields
            // differ, and equals then decides whether it is rebound. A transfer item and a
            // player-info item have different classes, so they never match.
            return if (oldItem is PlayerTransferItemUiModel && newItem is PlayerTransferItemUiModel) {
                oldItem.id == newItem.id
            } else {
                oldItem.javaClass == newItem.javaClass
            }
        }

        override fun areContentsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean {
            return if (oldItem is PlayerTransferItemUiModel && newItem is PlayerTransferItemUiModel) {
                oldItem == newItem
            } else
                oldItem == newItem
        }
    }


}
