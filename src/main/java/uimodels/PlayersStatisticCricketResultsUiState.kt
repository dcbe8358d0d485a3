package uimodels

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig

/** The cricket results page's rows: a section's title, then its lines. */
sealed interface ResultItem

data class ResultHeaderItem(val title: String) : ResultItem

data class ResultInfoItem(val title: String, val value: String) : ResultItem

sealed interface PlayersStatisticCricketResultsUiState {
    data class Content(val items: List<ResultItem>) : PlayersStatisticCricketResultsUiState
    data class Empty(val config: LottieConfig) : PlayersStatisticCricketResultsUiState
}
