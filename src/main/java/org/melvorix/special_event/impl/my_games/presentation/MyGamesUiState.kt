/*
 * States and one-shot events of the my-games tab. The state is a shimmer, the built item list, or
 * an empty view. Events cover messages, denied access, retrying the event's requests and switching
 * to the schedule tab.
 */
package org.melvorix.special_event.impl.my_games.presentation

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface MyGamesUiState {
    data object Shimmer : MyGamesUiState
    data class Content(val items: List<AdapterItem>) : MyGamesUiState
    data class Empty(val config: LottieErrorConfig) : MyGamesUiState
}

sealed interface MyGamesEvent {
    data object None : MyGamesEvent
    data class ShowMessage(val message: String) : MyGamesEvent
    data object ShowAccessDenied : MyGamesEvent
    data object RetrySpecialEventRequests : MyGamesEvent
    data object OpenScheduleTab : MyGamesEvent
}
