package uimodel

import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** What the all-games screen shows: its tab, the tab's rows or state, and the chosen championship. */
data class AllEventGamesUiState(
    val selectedType: AllEventGamesType,
    val content: Content,
    val sportId: Long,
    val bannerId: Long,
    val isBannerFavorite: Boolean,
    val isBannerNotify: Boolean,
) {
    sealed interface Content {
        data object Loading : Content
        data object Error : Content
        data object Empty : Content
        data class Items(val items: List<AdapterItem>) : Content
    }
}
