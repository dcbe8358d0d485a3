package org.melvorix.feed.popular.presentation

import org.melvorix.popular.impl.data.PopularEvent
import org.melvorix.popular.impl.data.PopularSport
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The sports to choose from; [selectedId] null shows all. */
data class SportTabsUiItem(val sports: List<PopularSport>, val selectedId: Long?) : AdapterItem

/** The title of the live or line block, with its "all" link. */
data class SportHeaderUiItem(val live: Boolean) : AdapterItem

/** An event of the tab: [expanded] shows its outcomes, [favorite] is the user's star. */
data class PopularSportGameUiItem(val event: PopularEvent, val favorite: Boolean, val expanded: Boolean) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is PopularSportGameUiItem && newItem is PopularSportGameUiItem && oldItem.event.id == newItem.event.id
}

fun interface SportGameCardCallback {
    fun onGameClick(item: PopularSportGameUiItem)
}

fun interface SportGameFavoriteCallback {
    fun onFavoriteClick(item: PopularSportGameUiItem)
}

/** Opens or closes a card's outcomes. */
fun interface SportGameTransformationCallback {
    fun onTransformClick(item: PopularSportGameUiItem)
}
