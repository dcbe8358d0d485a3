/*
 * RecyclerView adapter that shows GpResult games and marks each as a favourite by matching its
 * game id against a stored FavoriteGame list. It hands the click, action and favourite callbacks
 * to every view holder. setFavoriteGames replaces that list and re-runs setItems on the current
 * items so their flags update. setActionVisible changes a flag that each bind copies into
 * holder.withFavorites, then redraws all rows.
 */
package org.melvorix.games_list.features.adapters.games

import android.view.View
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getGameId2
import org.melvorix.games_list.features.adapters.games.viewholders.OneXGamesViewHolder
import org.melvorix.ui_common.viewcomponents.recycler.BaseSingleItemRecyclerAdapterNew
import wf.FavoriteGame

open class OneXGamesAdapter(
    val itemClick: (OneXGamesTypeCommon, String) -> Unit = { _, _ -> },
    val onActionSelected: (Long, Boolean, String, String) -> Unit = { _, _, _, _ -> },
    val onFavoriteSelected: (Long, Boolean) -> Unit = { _, _ -> },
    private val needShowAction: Boolean
) : BaseSingleItemRecyclerAdapterNew<GpResult, OneXGamesViewHolder>() {

    private val favoriteGames: MutableList<FavoriteGame> = mutableListOf()
    private var actionVisible = false

    override fun onCreateViewHolder(view: View) = OneXGamesViewHolder(
        onActionSelected = onActionSelected,
        onFavoriteSelected = onFavoriteSelected,
        needShowAction = needShowAction,
        onItemClick = itemClick,
        itemView = view
    )

    // Each bind takes the actionVisible value current then.
    override fun onBindViewHolder(holder: OneXGamesViewHolder, position: Int) {
        holder.withFavorites = actionVisible
        super.onBindViewHolder(holder, position)
    }

    override fun getLayoutId(viewType: Int) = OneXGamesViewHolder.layoutRes

    override fun setItems(items: List<GpResult>) {
        // Sync each game's favourite flag with the current favourites list.
        val itemsList = items.map {
            // An item is a favourite when any stored entry's gameId equals getGameId2 of its type,
            // so an empty favourites list clears every flag.
            val isFavorite = favoriteGames.any { game -> game.gameId == it.gameType.getGameId2() }
            // Only items whose flag changes are copied; the rest pass through unchanged.
            if (isFavorite != it.favoriteGame) it.copy(favoriteGame = isFavorite) else it
        }
        super.setItems(itemsList)
    }

    fun setFavoriteGames(favoriteGames: List<FavoriteGame>) {
        // The lists are compared element by element, so an equal list skips the re-filter.
        if (this.favoriteGames == favoriteGames) return
        this.favoriteGames.clear()
        this.favoriteGames.addAll(favoriteGames)
        // The stored list is replaced first because setItems reads it.
        setItems(this.getItems())
    }

    fun setActionVisible(show: Boolean) {
        // Returning early on an unchanged value avoids a full redraw.
        if (actionVisible == show) return
        this.actionVisible = show
        this.notifyDataSetChanged()
    }
}
