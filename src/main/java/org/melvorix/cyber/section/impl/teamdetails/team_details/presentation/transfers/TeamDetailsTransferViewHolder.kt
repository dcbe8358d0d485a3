/*
 * Builds the RecyclerView adapter delegate that shows one team transfer: a title, the player, and
 * the team they left and the team they joined. The factory inflates the row layout, and each bind
 * sets the click handler and then hands the item's fields to the three fill helpers. The old-team
 * and new-team helpers differ only in the views they write to.
 */
package org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.transfers

import a71.ItemTeamDetailsTransferBinding
import androidx.core.view.isVisible
import b41.CyberGamesItemClickListener
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.onDebouncedClick
import t91.TeamDetailsTransferItem
import t91.TransferTeam
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import w41.DrawableResources

/**
 * The player photo always uses a fixed drawable placeholder, whereas team logos take their
 * placeholder from the TransferTeam data.
 */
private fun AdapterDelegateViewBindingViewHolder<TeamDetailsTransferItem, ItemTeamDetailsTransferBinding>.fillPlayer(
    playerNickname: String,
    playerImage: String
) {
    with(GlideUtils) {
        binding.playerImage.loadWithShimmer(
            data = playerImage,
            placeholderResId = DrawableResources.ic_teamdetails_transfer_player_placeholder
        )
    }
    binding.playerNickname.text = playerNickname
}

private fun AdapterDelegateViewBindingViewHolder<TeamDetailsTransferItem, ItemTeamDetailsTransferBinding>.fillOldTeam(
    team: TransferTeam
) {
    with(GlideUtils) {
        binding.ivOldTeamLogo.loadImage(
            team.logoUrl,
            team.logoPlaceholder,
        )
    }
    binding.oldTeamName.text = team.name
    binding.oldRole.text = team.role
    // Visibility is set on every bind because rows are recycled, so an empty role hides the label
    // and a non-empty one shows it again.
    binding.oldRole.isVisible = team.role.isNotEmpty()
}

private fun AdapterDelegateViewBindingViewHolder<TeamDetailsTransferItem, ItemTeamDetailsTransferBinding>.fillNewTeam(
    team: TransferTeam
) {
    with(GlideUtils) {
        binding.ivNewTeamLogo.loadImage(
            team.logoUrl,
            team.logoPlaceholder,
        )
    }
    binding.newTeamName.text = team.name
    binding.newRole.text = team.role
    // Same rule as the old team: an empty role hides the new-role label.
    binding.newRole.isVisible = team.role.isNotEmpty()
}

fun teamDetailsTransferAdapterDelegate(
    cyberGamesItemClickListener: CyberGamesItemClickListener
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<TeamDetailsTransferItem, AdapterItem, ItemTeamDetailsTransferBinding>(
        { layoutInflater, parent ->
            ItemTeamDetailsTransferBinding.inflate(layoutInflater, parent, false)
        }
    ) {

        bind {
            // The listener is set on every bind, and the item is read when the click happens, so a
            // recycled row reports the item it currently shows.
            binding.root.onDebouncedClick {
                cyberGamesItemClickListener.onItemClick(item)
            }
            binding.tvTitle.text = item.title
            fillPlayer(item.playerNickname, item.playerImage)
            fillOldTeam(item.oldTeam)
            fillNewTeam(item.newTeam)
        }

    }
