package org.melvorix.top.impl.presentation

import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.top.impl.presentation.model.TopScreenContentState

/** The top screen as drawn: banners, the sports filter and the sections below. */
data class TopScreenUiState(
    val banners: List<BannerModel>,
    val filters: List<TopFilterUi>,
    val sections: List<TopSectionUi>,
)

data class TopFilterUi(val sportId: Long, val title: String, val selected: Boolean)

/** One section: its title, its state and its cards. */
data class TopSectionUi(val titleRes: Int, val state: TopScreenContentState, val cards: List<TopCardUi>)

/** A card of a section and what a tap on it opens. */
data class TopCardUi(val title: String, val subtitle: String, val imageUrl: String, val target: TopCardTarget)

sealed interface TopCardTarget {
    /** A sports event: its page, as the game cards open it. */
    data class SportGame(val gameId: Long) : TopCardTarget
    data class Link(val path: String) : TopCardTarget
}
