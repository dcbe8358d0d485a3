/*
 * Fills the player transfers sheet: PlayerTransferFragmentDelegate owns the list's adapter and
 * turns a PlayerTransferModel into rows, and the two adapter delegates draw the player header and
 * each transfer. attach must run before bind, since bind writes through the adapter set there, and
 * unbind ends that link. Team name taps in a transfer row go to the listener with that team's id
 * and name.
 */
package org.melvorix.cyber.section.impl.transferplayer.presentation.delegate

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import items.PlayerTransferItemUiModel
import javax.inject.Inject
import listeners.PlayerTransferTeamNameClickListener
import org.melvorix.cyber.section.impl.databinding.CybergamesPlayerTransferInfoItemBinding
import org.melvorix.cyber.section.impl.databinding.CybergamesPlayerTransferItemBinding
import org.melvorix.cyber.section.impl.transferplayer.presentation.PlayerTransferAdapter
import org.melvorix.cyber.section.impl.transferplayer.presentation.uimodel.PlayerTransferModel
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.onDebouncedClick
import w41.DrawableResources

/** The player at the top of the transfers sheet. */
data class PlayerInfoUiModel(val nickname: String, val name: String, val image: String, val nationality: String) : AdapterItem

/** Puts the transfers list on its recycler and fills it from the sheet's model: the player, then each move. */
class PlayerTransferFragmentDelegate @Inject constructor() {
    private var adapter: PlayerTransferAdapter? = null

    fun attach(recyclerView: RecyclerView, adapter: PlayerTransferAdapter) {
        this.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    /**
     * The player row always comes first, followed by the transfers, newest first; a player with no
     * transfers gives a one-row list.
     */
    fun bind(model: PlayerTransferModel) {
        val player = model.player
        adapter?.items = listOf(PlayerInfoUiModel(player.nickname, player.name, player.image, player.nationality)) +
            player.transfers.sortedByDescending { it.date }.map {
                // Each transfer's old and new team are flattened into ids, names and roles, so the
                // row needs no team objects.
                PlayerTransferItemUiModel(
                    it.id, it.date, it.oldTeam.id, it.oldTeam.name, it.oldTeam.role, it.newTeam.id, it.newTeam.name, it.newTeam.role,
                )
            }
    }

    fun unbind(recyclerView: RecyclerView) {
        // Detaches the adapter so the recycler no longer holds it; a later bind does nothing until
        // attach runs again.
        recyclerView.adapter = null
        adapter = null
    }
}

fun playerTransferItemDelegate(listener: PlayerTransferTeamNameClickListener) =
    adapterDelegateViewBinding<PlayerTransferItemUiModel, AdapterItem, CybergamesPlayerTransferItemBinding>(
        { inflater, parent -> CybergamesPlayerTransferItemBinding.inflate(inflater, parent, false) }
    ) {
        // Set once per created row and reads item at tap time, so the tap reports the transfer
        // bound to the row now; the debounce filters rapid repeats.
        binding.oldTeamName.onDebouncedClick { listener.onTeamNameClick(item.oldTeamId, item.oldTeamName) }
        binding.newTeamName.onDebouncedClick { listener.onTeamNameClick(item.newTeamId, item.newTeamName) }
        bind {
            binding.date.text = item.date
            binding.oldTeamName.text = item.oldTeamName
            binding.oldRole.text = item.oldRole
            binding.newTeamName.text = item.newTeamName
            binding.newRole.text = item.newRole
        }
    }

fun playerInfoAdapterDelegate() =
    adapterDelegateViewBinding<PlayerInfoUiModel, AdapterItem, CybergamesPlayerTransferInfoItemBinding>(
        { inflater, parent -> CybergamesPlayerTransferInfoItemBinding.inflate(inflater, parent, false) }
    ) {
        bind {
            binding.nickname.text = item.nickname
            binding.name.text = item.name
            binding.nationality.text = item.nationality
            // Loads the photo through GlideUtils with the same placeholder as the lineup player
            // row.
            GlideUtils.loadImage(binding.image, item.image, DrawableResources.ic_teamdetails_transfer_player_placeholder)
        }
    }
