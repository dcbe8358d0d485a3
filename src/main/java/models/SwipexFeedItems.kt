package models

import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A sport (or championship) of the SwipeX strip; the badge marks the one the cards are narrowed to. */
data class SportItem(
    val sportId: Long,
    val champId: Long,
    val imageUrl: String,
    val title: String,
    val badgeVisible: Boolean,
) : AdapterItem {

    sealed interface Payload {
        object BadgeChanged : Payload
    }

    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is SportItem && newItem is SportItem && oldItem.sportId == newItem.sportId && oldItem.champId == newItem.champId

    override fun getChangePayload(oldItem: AdapterItem, newItem: AdapterItem): Collection<Any>? =
        if (oldItem is SportItem && newItem is SportItem && oldItem.copy(badgeVisible = newItem.badgeVisible) == newItem) {
            listOf(Payload.BadgeChanged)
        } else {
            null
        }
}

/** The strip's first entry, opening the SwipeX filter. */
data class FilterItem(val titleRes: Int, val iconRes: Int) : AdapterItem
