/*
 * Binds GameItem rows: name, provider, an image with a placeholder, and a star whose icon and
 * selected state follow the item's favourite flag. Taps are debounced and hand the bound item to
 * the two callbacks. Rows are matched by game id, and GameItem equality decides whether a matched
 * row is rebound.
 */
package org.melvorix.casino_popular.impl.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.melvorix.casino_popular.impl.databinding.PopularCasinoGameItemBinding
import org.melvorix.client1.R
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import uimodel.GameItem

/** The games of a popular casino screen: a tap opens the game, the star marks it favourite. */
class PopularCasinoGamesAdapter(
    private val onGameClick: (GameItem) -> Unit,
    private val onFavoriteClick: (GameItem) -> Unit,
) : ListAdapter<GameItem, PopularCasinoGamesAdapter.Holder>(Diff) {

    class Holder(val binding: PopularCasinoGameItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(PopularCasinoGameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            name.text = item.game.name
            provider.text = item.game.providerName
            favorite.setImageResource(if (item.favorite) R.drawable.ic_popular_favorite_on else R.drawable.ic_popular_favorite_off)
            favorite.isSelected = item.favorite
            GlideUtils.loadImage(image, item.game.imageUrl, R.drawable.ic_popular_game_placeholder)
            // Listeners are set again on every bind, replacing those left by the item this
            // recycled holder showed before.
            root.setDebouncedOnClickListener { onGameClick(item) }
            favorite.setDebouncedOnClickListener { onFavoriteClick(item) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<GameItem>() {
        /**
         * Same id means the same row, so a change in favourite flag updates that row in place
         * instead of removing it and inserting a new one.
         */
        override fun areItemsTheSame(oldItem: GameItem, newItem: GameItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: GameItem, newItem: GameItem) = oldItem == newItem
    }
}
