/*
 * Defines a lineup player's row and its adapter delegate, which shows the nickname, name, role and
 * photo and passes taps to the given listener.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.lineup.player

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import cybergames.CyberGamesItemClickListener
import org.melvorix.cyber.section.impl.databinding.CybergamesTeamDetailsPlayerItemBinding
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.onDebouncedClick
import w41.DrawableResources

/** A player of the lineup; [selected] opens their details below the row. */
data class PlayerItem(
    val playerId: Long,
    val nickname: String,
    val name: String,
    val role: String,
    val image: String,
    val selected: Boolean,
) : AdapterItem

fun playerAdapterDelegate(cyberGamesItemClickListener: CyberGamesItemClickListener) =
    adapterDelegateViewBinding<PlayerItem, AdapterItem, CybergamesTeamDetailsPlayerItemBinding>(
        { inflater, parent -> CybergamesTeamDetailsPlayerItemBinding.inflate(inflater, parent, false) }
    ) {
        // Set once when the row is created and reads item at tap time, so a recycled row reports
        // the player bound to it now. onDebouncedClick filters rapid repeat taps.
        binding.root.onDebouncedClick { cyberGamesItemClickListener.onItemClick(item) }
        bind {
            binding.nickname.text = item.nickname
            binding.name.text = item.name
            binding.role.text = item.role
            GlideUtils.loadImage(binding.image, item.image, DrawableResources.ic_teamdetails_transfer_player_placeholder)
            // isSelected lets the row's drawables show the expanded state of a selected player.
            binding.root.isSelected = item.selected
        }
    }
