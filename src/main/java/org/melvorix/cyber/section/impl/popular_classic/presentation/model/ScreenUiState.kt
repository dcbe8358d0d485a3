package org.melvorix.cyber.section.impl.popular_classic.presentation.model

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** What the esports tab shows. */
sealed interface ScreenUiState {
    data class Content(val items: List<AdapterItem>) : ScreenUiState

    /** No games to show. */
    data class LottieEmptyState(val lottieConfig: LottieErrorConfig) : ScreenUiState

    /** The games could not be loaded. */
    data class LottieEmpty(val lottieConfig: LottieErrorConfig) : ScreenUiState

    data class Shimmer(val showShimmers: Boolean) : ScreenUiState
}

/** The disciplines' title ("All disciplines"); a tap shows every discipline's games. */
data object CyberDisciplinesHeaderUiModel : AdapterItem

/** A discipline; a tap shows only its games. */
data class CyberDisciplineUiModel(val id: Long, val name: String, val selected: Boolean) : AdapterItem {
    override fun areItemsTheSame(oldItem: AdapterItem, newItem: AdapterItem): Boolean =
        oldItem is CyberDisciplineUiModel && newItem is CyberDisciplineUiModel && oldItem.id == newItem.id
}
