/*
 * Shows paged casino games in a list. A game whose favourite mark changed after its page loaded is
 * kept in updated by id, and at bind time that copy replaces the paged one. This way the star
 * shows the new mark without reloading the page, and the tap callbacks receive the game as it is
 * currently shown.
 */
package org.melvorix.casino.casino_core.presentation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino.impl.databinding.ItemCasinoGameBinding
import org.melvorix.casino.model.Game
import org.melvorix.ui_common.utils.image.GlideUtils

/** Paged casino games: a tap opens the game, the star marks it a favourite. */
class CasinoGamesPagerAdapter(
    private val onFavoriteClick: (Game) -> Unit,
    private val openGameClick: (Game) -> Unit,
) : PagingDataAdapter<Game, CasinoGamesPagerAdapter.Holder>(DIFF) {

    /** Games changed since their page loaded (a new favourite mark), by id. */
    private val updated = mutableMapOf<Long, Game>()

    /**
     * The copy is stored even when the game is not loaded, so it still applies when the game binds
     * later. The position comes from a linear scan of the loaded snapshot, and a result of -1
     * skips the redraw.
     */
    fun updateItem(game: Game) {
        updated[game.id] = game
        val position = snapshot().indexOfFirst { it?.id == game.id }
        if (position >= 0) notifyItemChanged(position)
    }

    fun updateGame(game: Game) = updateItem(game)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(ItemCasinoGameBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item binds nothing and leaves the holder as it was.
        val game = getItem(position)?.let { updated[it.id] ?: it } ?: return
        with(holder.binding) {
            tvName.text = game.name
            tvProvider.text = game.providerName
            btnFavorite.text = if (game.favorite) "★" else "☆"
            GlideUtils.loadImage(ivGame, game.imageUrl)
            // Both listeners capture the game as bound, so onFavoriteClick sees the mark currently
            // shown.
            root.setOnClickListener { openGameClick(game) }
            btnFavorite.setOnClickListener { onFavoriteClick(game) }
        }
    }

    class Holder(val binding: ItemCasinoGameBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Game>() {
            override fun areItemsTheSame(oldItem: Game, newItem: Game) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Game, newItem: Game) = oldItem == newItem
        }
    }
}
