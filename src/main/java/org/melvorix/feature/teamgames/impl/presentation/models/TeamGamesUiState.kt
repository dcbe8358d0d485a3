package org.melvorix.feature.teamgames.impl.presentation.models

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** What the team games screen shows: the spinner, the headed game cards, or the empty view. */
sealed interface TeamGamesUiState {
    data object Loading : TeamGamesUiState

    data class Content(val items: List<AdapterItem>) : TeamGamesUiState

    data class Empty(val lottieConfig: LottieConfig) : TeamGamesUiState
}
