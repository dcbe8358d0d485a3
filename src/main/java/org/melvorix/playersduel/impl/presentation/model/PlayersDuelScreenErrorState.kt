package org.melvorix.playersduel.impl.presentation.model

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig

/** The duel screen's error view: hidden, or shown with its config (the game's players not loaded). */
sealed interface PlayersDuelScreenErrorState {
    data object None : PlayersDuelScreenErrorState
    data class Error(val config: LottieErrorConfig) : PlayersDuelScreenErrorState
}
